/*
 * Base address that every server script name is appended to.
 */
package com.rentalia.fantasyleague;

public class Config {
    public static String Server_URL = "http://www.app-server.example/3103CFL17/";
}
