/*
 * Loads the web configuration, creates a synchronous job from split, map and merge classes, names
 * its dispatch, class and method, passes a range of 1 to 100 and a per-task quantity of 20 through
 * the job context, and prints the result.
 */
package test.api;

import com.bokesoft.myerp.mid.web.util.WebFilter;
import com.bokesoft.myerp.soa.ed.Job;
import com.bokesoft.myerp.soa.ed.JobManager;
import com.bokesoft.myerp.soa.ed.MyMap;
import com.bokesoft.myerp.soa.ed.MyMerger;
import com.bokesoft.myerp.soa.ed.MySplit;

public class TestJobManager {
	private Job job;
	public static void main(String[] args) throws Throwable {
		TestJobManager testCase = new TestJobManager();
		
		Object result = testCase.test1();
		
		System.out.println(result);
        
        // System.exit ends the process even if threads started for the job are still running.
        System.exit(0);
	}
	
	public Object test1() throws Throwable {
		//初始化配置
		WebFilter.init();
				
		job = JobManager.getInstance().createJob(MySplit.class, MyMap.class, MyMerger.class);
		job.setJobDispatchName("yigo.soa.dis.DistributeSOADispatch");
		job.setJobClassName("cloud");
		job.setJobMethodName("CloudTask");
		job.getContext().setAttribute("start", 1);
		job.getContext().setAttribute("end", 100);
		job.getContext().setAttribute("qualityPerTask", 20);
		job.setSync(true);
		Object result = job.execute();
		return result;
	
	}
}
