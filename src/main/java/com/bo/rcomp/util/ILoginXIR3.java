/*
 * Remote RMI interface for a single login call that turns a SessionModel into a LoginResultBn.
 */
package com.bo.rcomp.util;

import com.bo.rcomp.model.SessionModel;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ILoginXIR3 extends Remote {

  public LoginResultBn loginR3(SessionModel _sessionInfo) throws RemoteException, Exception;

}
