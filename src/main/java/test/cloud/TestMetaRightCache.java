/*
 * Caches role permission objects per data source and role. Each entry is built on its first
 * request and kept in a shared data cache under one category key. When the class loads, the nested
 * cache subclass deletes leftover files from the temp directory, so every run starts without
 * persisted entries. getMetaRight reads, builds and stores entries, and clearMetaRight blanks an
 * entry by storing null under the same key form. Both writers lock the one shared cache instance.
 */
package test.cloud;

import com.bokesoft.myerp.billmeta.right.MetaRight;
import com.bokesoft.myerp.billui.rights.CRights;
import com.bokesoft.myerp.common.DebugUtil;
import com.bokesoft.myerp.common.StringUtil;
import com.bokesoft.myerp.common.intf.IDataCache;
import com.bokesoft.myerp.common.intf.IMetaRightCache;
import com.bokesoft.myerp.common.midproxy.Env;
import com.bokesoft.myerp.exception.BKException;

import java.io.File;
import java.io.FilenameFilter;

public class TestMetaRightCache implements IMetaRightCache {
	private static final String METARIGHT_KEY = "METARIGHT";

	static class TestMetaDataCache extends TestDataCache {
		public TestMetaDataCache() {
			try{
				String path = System.getProperty("java.io.tmpdir");
				System.out.println("#cache.DIR:"+path);
				// Matches names that start with the inherited PREFIX and end in ".data"; any
				// failure while listing is rethrown through BKException.dealEx.
				File[] fs = new File(path).listFiles(new FilenameFilter() {					
					@Override
					public boolean accept(File pFile, String fileName) {
						if(fileName.startsWith(PREFIX) && fileName.endsWith(".data")) {
							return true;
						}
						return false;
					}
				});
				for(File f : fs){
					try {
						// A failed delete of one file is logged, and the loop goes on with the
						// remaining files.
						if (f.exists()){
							f.delete();
						}
					} catch (Throwable e) {
						DebugUtil.error(e);
					}
				}
			}catch(Throwable e){
				throw BKException.dealEx(e);
			}
		}
	}

	private static IDataCache DC = new TestMetaDataCache();
	
	public void clearMetaRight(String roleList, Env env) {
		if(StringUtil.isBlankOrNull(roleList)){
			return;
		}
		
		String DSN = env.getDSNWithNoPrefix();
		
		// Key format is "DSN|roleList"; for example, DSN "DEMO" with roles "1,2" gives "DEMO|1,2".
		String ID = DSN + "|" + roleList;
		
		synchronized (DC) {
			DC.setData(METARIGHT_KEY, ID, null);
		}
	}

	@Override
	public MetaRight getMetaRight(Env env, boolean mergeRoleRights) {
		try{
			Integer roleID = env.getRoleID();
			// A missing or non-positive role ID, or a blank role list, yields an empty MetaRight
			// that is never cached.
			if(roleID==null || roleID<=0){
				return new MetaRight();
			}

			String roleList = env.getRoleList();
			if(StringUtil.isBlankOrNull(roleList)){
				return new MetaRight();
			}

			String DSN = env.getDSNWithNoPrefix();
			
			// With merging, the key holds the whole role list; otherwise it holds just the current
			// role ID, e.g. "DEMO|3".
			String ID = DSN + "|" + (mergeRoleRights?roleList:roleID);

			MetaRight metaRight = (MetaRight)DC.getData(METARIGHT_KEY, ID);
			if(metaRight==null){
				// The second lookup under the lock stops two threads that both missed from
				// building and storing the rights twice.
				synchronized (DC) {
					metaRight = (MetaRight)DC.getData(METARIGHT_KEY, ID);
					if(metaRight==null){
						metaRight = CRights.getMetaRight(env, mergeRoleRights);
						metaRight.setRoleList(roleList);
						DC.setData(METARIGHT_KEY, ID, metaRight);
					}
				}
			}

			return metaRight;
		}catch(Throwable ex){
			throw BKException.dealEx(ex);
		}
	}
}
