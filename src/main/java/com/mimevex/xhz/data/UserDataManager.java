/*
 * Wraps the inherited mDb handle with User-typed save, update, delete and lookup calls. Each
 * method catches DbException, prints its stack trace and carries on. A failed write therefore
 * returns silently, and a failed read yields null or false, the same value a missing row or an
 * unsuccessful bind gives.
 */
package com.mimevex.xhz.data;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;

public class UserDataManager extends DBDataMgr{

	public UserDataManager(Context context) {
		super(context);
	}
	
	public boolean saveBindingId(User data){
		boolean result = false;
		try {
			result = mDb.saveBindingId(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void saveToDb(User data){
		try {
			mDb.save(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void delete(User data){
		try {
			mDb.delete(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteById(long id){
		try {
			mDb.deleteById(User.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void update(User data){
		try {
			mDb.update(data);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public User getById(long id){
		User data = null;
		try {
			data = mDb.findById(User.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Returns whichever User row findFirst yields, or null when none is stored or the query fails.
	 */
	public User getUser(){
		User user = null;
		
		try {
			user = mDb.findFirst(User.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return user;
	}
}
