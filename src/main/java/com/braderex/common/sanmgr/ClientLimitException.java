/*
 * Exception that carries a client limit and the client count at the time it was raised, alongside
 * the message and cause that ChainedException handles. Each constructor passes its message or
 * cause, or both, to the matching super constructor and then stores the two numbers.
 */
package com.braderex.common.sanmgr;

import com.braderex.common.exception.ChainedException;

public class ClientLimitException extends ChainedException {
    static final long serialVersionUID = 1L;
    private int _clientLimit = 0;
    private int _currentClientCount = 0;
    
    /**
     * Without a message or cause, the superclass no-argument constructor runs implicitly.
     */
    public ClientLimitException(int clientLimit, int currentClientCount) {
        _clientLimit = clientLimit;
        _currentClientCount = currentClientCount;
    }
    
    public ClientLimitException(int clientLimit, int currentClientCount, String s) {
        super(s);
        _clientLimit = clientLimit;
        _currentClientCount = currentClientCount;
    }
    
    
    public ClientLimitException(int clientLimit, int currentClientCount, Throwable t) {
        super(t);
        _clientLimit = clientLimit;
        _currentClientCount = currentClientCount;
    }
    
    
    public ClientLimitException(int clientLimit, int currentClientCount, String s, Throwable t) {
        super(s, t);
        _clientLimit = clientLimit;
        _currentClientCount = currentClientCount;
    }
    
    
    public int getClientLimit() {
        return _clientLimit;
    }
    
    public int getCurrentClientCount() {
        return _currentClientCount;
    }
    
    
}
