/*
 * Serializable, so instances can be carried in an Intent or Bundle extra.
 */
package com.melvevia.ybspaynew.BrowsePlan.dto;

import java.io.Serializable;

public class PlanDataDetails implements Serializable {
}
