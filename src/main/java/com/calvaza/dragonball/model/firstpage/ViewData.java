/*
 * Declares an empty class, so instances carry no fields or behavior.
 */
package com.calvaza.dragonball.model.firstpage;

public class ViewData {
}
