package com.bo.RCPBridge.jni;

public abstract class RCPBridgeException extends Exception {
	private String message;
	
	public RCPBridgeException(String msg){
		this.message = msg;
	}
	public String GetMessage(){
		return this.message;
	}
}
