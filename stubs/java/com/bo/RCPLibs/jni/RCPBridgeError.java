package com.bo.RCPLibs.jni;

/**
 * Stand-in: the concrete RCPLibsException that the host bridge library (RCPBridge.dll) throws;
 * the stand-in library stubs/c/rcpbridge.c throws this one, with its message.
 */
public class RCPBridgeError extends RCPLibsException {
	public RCPBridgeError(String msg){
		super(msg);
	}
	public String getMessage(){
		return GetMessage();
	}
}
