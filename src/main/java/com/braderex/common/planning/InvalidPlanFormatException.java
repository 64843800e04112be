package com.braderex.common.planning;

import com.braderex.common.exception.ChainedException;

/**
 * Exception to indicate that a plan does not conform to the required format.
 */
public class InvalidPlanFormatException extends ChainedException  {
    /**
     * The value is fixed so that serialized instances stay compatible.
     */
    static final long serialVersionUID = 1L;
	
	/**
	 * Declared by the PlanUtil loaders for plan data that cannot be read.
	 */
	public InvalidPlanFormatException() {
		super();
	}

	public InvalidPlanFormatException(String message) {
		super(message);
	}

	public InvalidPlanFormatException(Throwable throwable) {
		super(throwable);
	}

	public InvalidPlanFormatException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
