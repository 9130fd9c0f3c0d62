/*
 * Runs a Quartz job every ten seconds that writes pending login records into the S_LOGIN table.
 * init builds the scheduler, job and trigger, and must be called once to start it. Each run takes
 * the tasks queued in TestLoginCenterDelayLogin.LOGININFOMGR, clears dead sessions, then inserts
 * all queued logins as one JDBC batch. If the batch fails, the removed tasks are put back into the
 * shared map so the next run retries them.
 */
package test.cloud;

import com.bokesoft.myerp.common.intf.ILoginCenter;
import com.bokesoft.myerp.common.intf.ILoginInfo;
import com.bokesoft.myerp.common.io.CloseUtil;
import com.bokesoft.myerp.common.midproxy.MAP_C_ENV;
import com.bokesoft.myerp.db.DBManager;
import com.bokesoft.myerp.mid.BillMidLib.MBillContext;
import com.bokesoft.myerp.soa.ed.Task;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.quartz.DateBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

public class TimedTask implements Job{

	private static final String JOB = "job";
	
	private static final String GROUP = "group";
	
	private static final String TRIGGER = "trigger";

	public static void init(String[] args) throws Throwable{
		/**
		 * 创建任务调度程序
		 */
		SchedulerFactory factory = new StdSchedulerFactory();
		Scheduler scheduler = factory.getScheduler();
		/**
		 * 设置开始时间
		 */
		Date runTime = DateBuilder.evenSecondDateAfterNow();
		/**
		 * 构造任务
		 */
		JobDetail job = JobBuilder.newJob(TimedTask.class)
						              .withIdentity(JOB, GROUP)
						              .build();
		
		/**
		 * 构造触发器
		 */
		Trigger trigger = TriggerBuilder.newTrigger()
					                         .withIdentity(TRIGGER, GROUP)							                         
					                        .withSchedule(SimpleScheduleBuilder.simpleSchedule()
					                        		                         .withIntervalInSeconds(10)
					                        		                         .repeatForever())
					                        		                         .startAt(runTime)
					                        		                         .build();
		
		/**
		 * 任务执行调度
		 */
		scheduler.scheduleJob(job, trigger);
		
		scheduler.start();
	}
	
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		// Without a login center there is nothing to record, so the run is skipped. Errors are
		// printed rather than thrown, so the schedule keeps firing.
		ILoginCenter loginCenter = MAP_C_ENV.getLoginCenter();
		if(loginCenter != null){
			try {
				executeInsertBatch(loginCenter);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}	
	}
	
	private void executeInsertBatch(ILoginCenter loginCenter) throws Throwable {
		Map<Integer, Task> LOGININFOMGR = TestLoginCenterDelayLogin.LOGININFOMGR; 
		
		// An empty queue exits before any context or connection is opened.
		if(LOGININFOMGR.size() <= 0){
			return;
		}
		
		MBillContext context=null;
		Map<Integer, Task> batched = new HashMap<Integer, Task>();
		try {
			context = new MBillContext(MAP_C_ENV.createEnv(MAP_C_ENV.getDefaultDSN()));
			DBManager dbm = context.getDBM();
			Connection conn = dbm.getConnection();
			// Auto-commit is turned off so the inserts are not committed row by row.
			conn.setAutoCommit(false);
			
			TestLoginCenterDelayLogin.pClearDeadSession(context);
			
			PreparedStatement st = conn.prepareStatement("INSERT INTO S_LOGIN (SessionID, SessionMode, ComputerName, SUBSYSTEMCODE, CorpID, OperatorID, LOGINTIME, LASTACTIVETIME, RoleID, WSID)  VALUES (?,?,?,?,?,?,?,?,?,?)");
			
			Set<Integer> set = LOGININFOMGR.keySet();
			// One database timestamp is taken for the whole batch and used for both login time and
			// last-active time, so every row in a run carries the same time.
			Timestamp currtime = Timestamp.valueOf(dbm.DBCurrentTimeStamp());
			
			for(Integer sessionID:set ){
				// Each entry is taken out of the map as it is added, so a session is batched only
				// once; if the batch fails, the entries taken out are put back for the next run.
				Task task = LOGININFOMGR.remove(sessionID);
				ILoginInfo loginInfo = (ILoginInfo)task.get(TestLoginCenterDelayLogin.LOGININFO);
				batched.put(sessionID, task);
				st.setInt(1, loginInfo.getSessionID());
				st.setInt(2, loginInfo.getSessionMode());
				st.setString(3, loginInfo.getComputerName());
				// SUBSYSTEMCODE is always written as an empty string; WSID gets the Env's DSN
				// session ID.
				st.setString(4, "");
				st.setInt(5, loginInfo.getCorpID());
				st.setInt(6, loginInfo.getOperatorID());
				st.setTimestamp(7, currtime);
				st.setTimestamp(8, currtime);		
				st.setInt(9, loginInfo.getRoleID());
				st.setString(10, loginInfo.getEnv().getDSNSessionID());
				st.addBatch();
			}
			// Executed once, after all rows are added and before the context is marked complete.
			st.executeBatch();
			context.setComplete();
		}catch(Throwable e){
			// Restores only the tasks removed in this run; the error is then rethrown to execute,
			// which prints it.
			LOGININFOMGR.putAll(batched);
			throw e;
		}finally {
			// The context is closed whether the batch succeeded or failed.
			CloseUtil.close(context);
		}
	}
}
