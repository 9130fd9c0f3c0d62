// Stand-in for the host platform's class: only the members this project calls.
package com.bokesoft.myerp.common.email;

import com.bokesoft.myerp.exception.BKException;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** A mail sent with JavaMail through the SMTP server of a host (port 25): a text and the files attached. */
public class EmailSender {
	private final Properties props = new Properties();
	private String from, to, subject, body;
	private String[] attachments;

	public EmailSender(String host) {
		props.put("mail.smtp.host", host);
	}

	public void setNeedAuth(boolean needAuth) {
		props.put("mail.smtp.auth", String.valueOf(needAuth));
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body, String[] attachments) {
		this.body = body;
		this.attachments = attachments;
	}

	public void sendout() {
		try {
			MimeMessage msg = new MimeMessage(Session.getInstance(props));
			msg.setFrom(new InternetAddress(from));
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			msg.setSubject(subject, "UTF-8");
			MimeMultipart content = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body, "UTF-8");
			content.addBodyPart(text);
			for (String file : attachments) {
				MimeBodyPart part = new MimeBodyPart();
				part.attachFile(file);
				content.addBodyPart(part);
			}
			msg.setContent(content);
			Transport.send(msg);
		} catch (Exception e) {
			throw BKException.dealEx(e);
		}
	}
}
