/*
 * Serializable root type for the entities, with a shared UTF-8 charset name.
 */
package com.smart.entity;

import java.io.Serializable;

public class Base implements Serializable {

	public static final String UTF8 = "UTF-8";
	private static final long serialVersionUID = 1L;

}
