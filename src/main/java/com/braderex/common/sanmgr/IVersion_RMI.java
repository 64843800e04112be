package com.braderex.common.sanmgr;

import java.rmi.Remote;

/**
 * Joins IVersion with Remote so the version can be asked over RMI. getVersion may then also fail
 * in transport, which its plain Exception already covers.
 */
public interface IVersion_RMI extends Remote, IVersion {
}
