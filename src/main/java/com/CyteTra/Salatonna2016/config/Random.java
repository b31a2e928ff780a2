/*
 * Holds one java.util.Random in a static field, seeded from the clock in milliseconds when the
 * class loads.
 */
package com.CyteTra.Salatonna2016.config;

import java.util.Date;

public class Random 
{
	public static java.util.Random random = new java.util.Random(new Date().getTime());
}
