/*
 * Carries the outcome of one login back to the caller: a logon token, a version string, and a flag
 * with stack text for an exception. Every field starts as null or false until a setter fills it.
 * Because the class is Serializable, all four fields are written along with it.
 */
package com.bo.rcomp.util;

import java.io.Serializable;

public class LoginResultBn implements Serializable{
    
    String logonToken = null;
    String entVer = null;
    /**
     * Exposed through isException and setException, following the JavaBean pattern for boolean
     * properties.
     */
    boolean isException=false;
    String exceptionStack=null;
    
    
    
    public String getEntVer() {
        return entVer;
    }
    public void setEntVer(String entVer) {
        this.entVer = entVer;
    }
    public String getLogonToken() {
        return logonToken;
    }
    public void setLogonToken(String logonToken) {
        this.logonToken = logonToken;
    }
    public boolean isException() {
        return isException;
    }
    public void setException(boolean isException) {
        this.isException = isException;
    }
    public String getExceptionStack() {
        return exceptionStack;
    }
    public void setExceptionStack(String exceptionStack) {
        this.exceptionStack = exceptionStack;
    }
    
    
    
    

}
