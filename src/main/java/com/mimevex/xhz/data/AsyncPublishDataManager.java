/*
 * Stores and reads PublishData rows through the mDb handle inherited from DBDataMgr. It can save,
 * update, delete by object or id, and look rows up by id, by customerId, or take the first row.
 * Every call catches DbException, prints it and carries on, so callers only see a failure as false
 * from saveToDb or as null from a reader.
 */
package com.mimevex.xhz.data;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class AsyncPublishDataManager extends DBDataMgr{
	public AsyncPublishDataManager(Context context){
		super(context);
	}
	
	public boolean saveToDb(PublishData data){
		boolean suc=true;
		try {
			// The result of saveBindingId is returned unchanged; if it throws, false is returned.
			suc=mDb.saveBindingId(data);
		} catch (DbException e) {
			suc=false;
			e.printStackTrace();
		}
		return suc;
	}
	
	public void delete(PublishData data){
		try {
			mDb.delete(data);
		} catch (DbException e) {
		    e.printStackTrace();
		}
	}
	
	public void deleteById(long id){
		try {
			mDb.deleteById(PublishData.class, id);
		} catch (DbException e) {
		    e.printStackTrace();
		}
	}
	
	public void update(PublishData data){
		try {
			mDb.update(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public List<PublishData> getAllFromDb(String customerId){
		List<PublishData> datas=null;
		try {
			// If the query throws, this returns null, not an empty list.
			datas = mDb.findAll(Selector.from(PublishData.class).where("customerId", "=", customerId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public PublishData getById(long id){
		PublishData resultData=null;
		try {
			resultData=mDb.findById(PublishData.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	public PublishData getFirst(){
		PublishData data=null;
		try {
			// No customerId filter is applied here, so this returns the first stored row of any
			// customer, or null.
			data=mDb.findFirst(PublishData.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return data;
	}
	
}
