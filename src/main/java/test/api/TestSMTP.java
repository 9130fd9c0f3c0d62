/*
 * Sends one mail through EmailSender with sender, recipient, subject and body set before sendout.
 * The inner PopupAuthenticator hands out its stored user name and password as a
 * PasswordAuthentication when the mail library asks; its no-argument form leaves both null.
 */
package test.api;

import com.bokesoft.myerp.common.SharedBundle;
import com.bokesoft.myerp.common.email.EmailSender;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class TestSMTP {

	public static void main(String[] args) throws Throwable {		
		sendBy();
	}
	
	//通过EmailSender发送邮件
		public static void sendBy(){
			
	 		// The mail host comes from the settings; no authentication is used.
	 		EmailSender sendE = new EmailSender(SharedBundle.getProperties("server.mail.smtp"));
			
			
			//验证非必须
			sendE.setNeedAuth(false);
			

			sendE.setFrom("sender@mail.example");
			sendE.setTo("recipient@mail.example");
			sendE.setSubject("Hello JavaMail");
			// An empty array sends the body with no attachments.
			String attaches[] = {};
			sendE.setBody("Welcome to JavaMail",attaches);
			sendE.sendout();
		}
	
		/**
	     * Authenticator that supplies a fixed username and password.
	     * */
	    class PopupAuthenticator extends Authenticator
	    {
	        String username = null;
	        String password = null;

	        public PopupAuthenticator()
	        {
	        }

	        /**
	         * The name and password are stored before getPasswordAuthentication is called, and
	         * that call's result is not kept.
	         */
	        public PopupAuthenticator(String name, String pwd)
	        {
	            username = name;
	            password = pwd;
	            getPasswordAuthentication();
	        }

	        protected PasswordAuthentication getPasswordAuthentication()
	        {
	            return new PasswordAuthentication(username, password);
	        }      
	    }
	

}
