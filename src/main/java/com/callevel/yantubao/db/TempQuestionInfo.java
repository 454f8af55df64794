/*
 * Serializable holder for one question and its answer, each as text plus an image value; every
 * field starts null.
 */
package com.callevel.yantubao.db;

import java.io.Serializable;

public class TempQuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String question = null; // 问题
	public String questionImage = null; // 问题图片
	public String answer = null; // 回答
	public String answerImage = null; // 回答图片

}
