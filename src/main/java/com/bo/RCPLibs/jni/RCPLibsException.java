/*
 * Abstract checked exception that also keeps its message in a field returned by GetMessage().
 */
package com.bo.RCPLibs.jni;

public abstract class RCPLibsException extends Exception {
	private String message;
	
	public RCPLibsException(String msg){
		super(msg);
		this.message = msg;
	}
	public String GetMessage(){
		return this.message;
	}
}
