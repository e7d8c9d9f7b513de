/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.calvaza.dragonball.model.login;

public class LoginData {
}
