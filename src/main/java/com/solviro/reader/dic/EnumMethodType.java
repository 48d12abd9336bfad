/*
 * Names the two request methods, GET and POST, as bare constants.
 */
package com.solviro.reader.dic;

public enum  EnumMethodType {


    GET,
	POST;



}
