/*
 * Compiles the two sources into shaders, attaches both and links them into one program, whose
 * handle Sprite uses for its location lookups and for glUseProgram.
 */
package com.pelsadex.aliensiege;

import android.opengl.GLES20;

/**
 * A GLES20 program linked from a vertex and a fragment shader. Needs a current GL context.
 */
public class ShaderProgram {
	/**
	 * Names a program only within the GL context that was current when it was made.
	 */
	public int handle;
	
	public ShaderProgram(String vertexSource, String fragmentSource) {
		handle = GLES20.glCreateProgram();
		GLES20.glAttachShader(handle, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
		GLES20.glAttachShader(handle, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
		GLES20.glLinkProgram(handle);
	}
	
	private int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}
