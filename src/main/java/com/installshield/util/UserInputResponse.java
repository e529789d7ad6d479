package com.installshield.util;

/**
 * The user's answer to a <code>UserInputRequest</code>: the option chosen and, for
 * a text prompt, the text entered.
 */
public class UserInputResponse {
	private String textValue;
	private Object response;

	public UserInputResponse(Object response) {
		this(null, response);
	}

	public UserInputResponse(String textValue, Object response) {
		this.textValue = textValue;
		this.response = response;
	}

	public Object getResponse() {
		return response;
	}

	public String getTextValue() {
		return textValue;
	}
}
