/*
 * Plain holder pairing a recovery question with its answer.
 */
package com.gp.alava.sand.glavan.gallerylocksafe;

/**
 * One password recovery question with its answer.
 */
class GL_QueAns {
	String question, answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
