package com.installshield.util;

/**
 * A question a bean or service asks the user through the wizard's UI. The type
 * says how it is asked: 2 a question, 3 a warning, 5 a text, 6 a file, 7 a file or
 * folder, 8 a folder, 9 a disk to insert; any other type shows a message.
 */
public class UserInputRequest {
	private String title;
	private String prompt;
	private int type;
	private Object[] responseOptions;
	private Object defaultResponse;
	private String textValue;

	public UserInputRequest(String title, String prompt) {
		this(title, prompt, 1);
	}

	public UserInputRequest(String title, String prompt, int type) {
		this(title, prompt, type, null, null);
	}

	/**
	 * @param responseOptions the answers the user chooses from, or <code>null</code> for OK only
	 * @param defaultResponse the answer when the user chooses none
	 */
	public UserInputRequest(String title, String prompt, int type, Object[] responseOptions, Object defaultResponse) {
		this.title = title;
		this.prompt = prompt;
		this.type = type;
		this.responseOptions = responseOptions;
		this.defaultResponse = defaultResponse;
	}

	public String getTitle() {
		return title;
	}

	public String getPrompt() {
		return prompt;
	}

	public int getType() {
		return type;
	}

	public Object[] getResponseOptions() {
		return responseOptions;
	}

	public Object getDefaultResponse() {
		return defaultResponse;
	}

	/**
	 * Returns the text a text prompt starts with.
	 */
	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}
}
