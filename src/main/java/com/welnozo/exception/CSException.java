/*
 * Checked exception whose message constructor also logs that message at info level through one
 * class-wide log4j logger.
 */
package com.welnozo.exception;

import org.apache.log4j.Logger;

public class CSException extends Exception {

	private static final Logger logger = Logger.getLogger(CSException.class);

	private static final long serialVersionUID = 1L;

	public CSException() {
	}

	public CSException(String message) {
		super(message);
		logger.info(message);
	}
}
