package com.garlelor.util.delegate;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PhoneRegisterPermDelegate {

	private static final String TAG = "PhoneRegisterPermDelegate";

	/**
	 * 2*60*1000 = 120000 milliseconds, two minutes.
	 */
	private static final long AUDITTIME = 2*60*1000;

	private static PhoneRegisterPermDelegate instance;
	
	private Map<String, Long> phoneTimeMap = null;
	
	private long auditTime = AUDITTIME;
	
	private long codeTime = 0;
	
	private PhoneRegisterPermDelegate(){
		phoneTimeMap = new HashMap<String, Long>();
	}
	
	public static PhoneRegisterPermDelegate getInstances(){
	  if(instance == null)
		 instance = new PhoneRegisterPermDelegate();
		return instance;
	}
	
	public void setAuditTime(long auditTime){
		this.auditTime = auditTime;
	}
	
	public long getAuditTime() {
		return auditTime;
	}
	
	// The first call starts the window and passes; later calls pass only once the audit interval has gone by.
	public synchronized boolean auditPremission(String phone){
		// One timestamp is shared by every phone, so any number's call holds back all others.
		if(codeTime == 0){
			codeTime = System.currentTimeMillis();
		    return true;
	    }
		if((System.currentTimeMillis() - codeTime)>=auditTime){
			// Starting a new window at the current time keeps the next call waiting a full
			// interval.
			codeTime = System.currentTimeMillis();
			Log.d(TAG, "phone:" + phone + " 通过审核");
			return true;
		}
		Log.d(TAG, "phone:" + phone + " 未能通过审核");
	    return false;
	}

}
