/*
 * Uploads a bitmap resource as a GL texture once, then draws any one of its frames as a unit
 * square that a model matrix scales, turns and moves to pixel coordinates. All public draw methods
 * funnel into the private draw, which picks the frame's texture coordinates, builds the model
 * matrix and binds the program, texture, uniforms and attributes before drawing a four-vertex
 * strip. The vertex buffer stays the same, while the texture-coordinate buffer and the model
 * matrix are overwritten on every call. A Sprite is therefore built and drawn on the thread
 * holding the GL context, one draw at a time.
 */
package com.pelsadex.aliensiege;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A raw image loaded as a GL texture holding a number of equal frames. Each draw call puts one
 * frame on a textured quad at a pixel position and size, through the projection it is given.
 * frameWidth and frameHeight describe a frame of the art; the drawn size comes from each call.
 */
public class Sprite {
	/**
	 * Colour sent to u_ColorMod by the draw methods that take no rgb.
	 */
	private static final float[] WHITE = { 1.0f, 1.0f, 1.0f };
	private ShaderProgram program;
	private int texture;
	/**
	 * Count of equal frames on the sheet; each spans 1/frames of the texture's width, or of its
	 * height when vertical is set.
	 */
	private int frames;
	private boolean vertical;
	/**
	 * Scratch matrix rebuilt from identity on every draw.
	 */
	private float[] model = new float[16];
	private FloatBuffer vertices;
	private FloatBuffer texCoords;
	/**
	 * Looked up once in the constructor. GLES returns -1 for a name the linked program lacks, and
	 * uniform writes to location -1 are ignored.
	 */
	private int uPosition, uView, uTransparency, uSampler, uColorMod, aPosition, aTexturePosition;
	
	public Sprite(float frameWidth, float frameHeight, ShaderProgram program, Context ct, int rawId, int frames) {
		this(frameWidth, frameHeight, program, ct, rawId, frames, false);
	}
	
	/**
	 * vertical: the frames are stacked top to bottom, as on the building sheet, instead of side by
	 * side.
	 */
	public Sprite(float frameWidth, float frameHeight, ShaderProgram program, Context ct, int rawId, int frames, boolean vertical) {
		this.program = program;
		this.frames = frames;
		this.vertical = vertical;
		// These lookups and the texture calls below need a current GL context.
		uPosition = GLES20.glGetUniformLocation(program.handle, "u_Position");
		uView = GLES20.glGetUniformLocation(program.handle, "u_View");
		uTransparency = GLES20.glGetUniformLocation(program.handle, "u_Transparency");
		uSampler = GLES20.glGetUniformLocation(program.handle, "uSampler");
		uColorMod = GLES20.glGetUniformLocation(program.handle, "u_ColorMod");
		aPosition = GLES20.glGetAttribLocation(program.handle, "a_Position");
		aTexturePosition = GLES20.glGetAttribLocation(program.handle, "a_TexturePosition");
		// Corners of a unit square as x, y, z in strip order (0,0), (1,0), (0,1), (1,1), matching
		// the order of the texture coordinates that draw writes.
		vertices = buffer(new float[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0 });
		// Room for four u, v pairs, refilled on each draw.
		texCoords = buffer(new float[8]);
		
		// The bitmap's decoded size becomes the texture's size; once uploaded, the Java copy is
		// recycled and only GL holds the pixels.
		Bitmap bitmap = BitmapFactory.decodeResource(ct.getResources(), rawId);
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		texture = ids[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		// Linear filtering without mipmaps makes level 0 a complete texture. Together with
		// clamping, it also meets GLES 2.0's terms for sampling a non-power-of-two texture, and
		// clamping stops sampling wrapping to the opposite edge.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}
	
	private static FloatBuffer buffer(float[] values) {
		// Direct and in native byte order, as glVertexAttribPointer needs for client-side arrays,
		// with 4 bytes per float.
		FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Rewound so GL reads from the first value.
		b.put(values).position(0);
		return b;
	}
	
	/**
	 * Whole frame, opaque, untinted and unturned.
	 */
	public void drawFrame(float x, float y, float[] projection, int frame, float width, float height) {
		draw(x, y, projection, frame, width, height, WHITE, 1.0f, 0.0, 1.0f);
	}
	
	public void drawWithAlpha(float x, float y, float[] projection, int frame, float width, float height, float alpha) {
		draw(x, y, projection, frame, width, height, WHITE, alpha, 0.0, 1.0f);
	}
	
	public void drawTinted(float x, float y, float[] projection, int frame, float width, float height, float[] rgb) {
		draw(x, y, projection, frame, width, height, rgb, 1.0f, 0.0, 1.0f);
	}
	
	public void drawTintedAlpha(float x, float y, float[] projection, int frame, float width, float height, float[] rgb, float alpha) {
		draw(x, y, projection, frame, width, height, rgb, alpha, 0.0, 1.0f);
	}
	
	/**
	 * Turns the quad by degrees about its centre.
	 */
	public void drawRotated(float x, float y, float[] projection, int frame, float width, float height, double degrees, float alpha) {
		draw(x, y, projection, frame, width, height, WHITE, alpha, degrees, 1.0f);
	}
	
	/**
	 * part is the share of the frame's length that is drawn, from its top: 0.5 maps the top half
	 * of the frame onto the quad.
	 */
	public void drawTintedRotated(float x, float y, float[] projection, int frame, float width, float height, float[] rgb, float alpha, float part) {
		draw(x, y, projection, frame, width, height, rgb, alpha, 0.0, part);
	}
	
	private void draw(float x, float y, float[] projection, int frame, float width, float height, float[] rgb, float alpha, double degrees, float part) {
		// For example, frame 2 of 4 spans 0.5 to 0.75 along the sheet.
		float start = (float)frame / frames;
		float end = (float)(frame + 1) / frames;
		// A sideways sheet keeps the full width of its frame in u and crops v from the top: part
		// 0.5 gives v 0 to 0.5. A vertical sheet crops within its own band: frame 1 of 4 with part
		// 0.5 gives v 0.25 to 0.375.
		float u0 = 0, u1 = 1, v0 = 0, v1 = part;
		if (vertical) {
			v0 = start;
			v1 = start + (end - start) * part;
		} else {
			u0 = start;
			u1 = end;
		}
		// The pairs follow the vertex order, so v0 goes with quad y 0 and v1 with y 1. GLUtils
		// uploads the bitmap's top row at v 0, so the art's top edge is drawn at the quad's y
		// edge.
		texCoords.put(new float[] { u0, v0, u1, v0, u0, v1, u1, v1 }).position(0);
		
		// Read from the last call back as applied to a vertex: scale to width by height, shift the
		// centre to the origin, turn about z, then move the centre to x + width/2, y + height/2.
		// With x 100, y 50, width 200, height 100 and 0 degrees, corner (1,1) becomes (200,100),
		// then (100,50), then (300,150).
		Matrix.setIdentityM(model, 0);
		Matrix.translateM(model, 0, x + width / 2, y + height / 2, 0);
		Matrix.rotateM(model, 0, (float)degrees, 0, 0, 1);
		Matrix.translateM(model, 0, -width / 2, -height / 2, 0);
		Matrix.scaleM(model, 0, width, height, 1);
		
		GLES20.glUseProgram(program.handle);
		// Only switches blending on; the blend function used is whatever the context already
		// holds.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		// The sampler reads texture unit 0, the unit the texture was just bound to.
		GLES20.glUniform1i(uSampler, 0);
		GLES20.glUniformMatrix4fv(uPosition, 1, false, model, 0);
		GLES20.glUniformMatrix4fv(uView, 1, false, projection, 0);
		GLES20.glUniform1f(uTransparency, alpha);
		GLES20.glUniform3f(uColorMod, rgb[0], rgb[1], rgb[2]);
		GLES20.glVertexAttribPointer(aPosition, 3, GLES20.GL_FLOAT, false, 0, vertices);
		GLES20.glEnableVertexAttribArray(aPosition);
		GLES20.glVertexAttribPointer(aTexturePosition, 2, GLES20.GL_FLOAT, false, 0, texCoords);
		GLES20.glEnableVertexAttribArray(aTexturePosition);
		// Four vertices as a strip make the quad's two triangles.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}
