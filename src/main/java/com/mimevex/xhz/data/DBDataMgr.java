/*
 * Base for classes that use the local database. The constructor opens DB_NAME at DB_VERSION
 * through DbUtils with transactions allowed, and on a version change it runs the PublishData table
 * upgrade. Subclasses then use mDb directly.
 */
package com.mimevex.xhz.data;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;
import com.alrarel.baselib.utils.log.LogUtils;
import com.mimevex.xhz.constant.Constants;

import java.util.List;

public abstract class DBDataMgr {
    public Context mContext;
    public final static String DB_NAME         = Constants.DB_NAME;
    public       int           DB_VERSION      = 2;
    public final String NEW_COLUMN_SHARE_TO = "shareTo";
    public final String NEW_COLUMN_PROCATA_NAME = "ptocataName";
    public        DbUtils mDb;

    public DBDataMgr(Context context) {
        mContext = context;
        mDb = DbUtils.create(mContext, DB_NAME, DB_VERSION, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
            	updatetoVersion2(db, oldVersion, newVersion);
            }
        });
        mDb.configAllowTransaction(true);
        mDb.configDebug(LogUtils.IS_DEBUG);
    }
    
    private void updatetoVersion2(DbUtils db,int oldVersion,int newVersion){
    	// newVersion always equals DB_VERSION here because create is given that value. Any version
    	// change therefore runs this body, for example opening a version 1 database gives 1 to 2.
    	if(oldVersion!=newVersion&&newVersion==DB_VERSION){
    		try {
    			if(db.tableIsExist(PublishData.class)){			
					String tableName=Table.get(db, PublishData.class).tableName;
					// These column names must match the PublishData fields shareTo and ptocataName
					// exactly.
					String addColumn1="ALTER TABLE "+tableName+" ADD COLUMN "+NEW_COLUMN_SHARE_TO+" TEXT " ;
					db.execNonQuery(addColumn1);
					String addColumn2="ALTER TABLE "+tableName+" ADD COLUMN "+NEW_COLUMN_PROCATA_NAME+" TEXT " ;
					db.execNonQuery(addColumn2);
					
					// Every stored job is rewritten as PUBLISH_STATUS_SEND_FAIL whatever its old
					// status was. This only happens after both columns exist, so updateAll can
					// write every mapped column.
					List<PublishData> datas=db.findAll(PublishData.class);
					int size=datas.size();
					for(int i=0;i<size;i++){
						PublishData data=datas.get(i);
						data.setCurPublishStatus(PublishData.PUBLISH_STATUS_SEND_FAIL);
					}
					db.updateAll(datas);
					
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
    	}
    }
	    
}
