/*
 * Stand-in device: OpenGL ES 2.0 without a GPU. Robolectric's GLES20 shadow hands out object ids
 * and reports framebuffers complete; this adds what the shadow leaves at zero: shaders compile,
 * programs link, and the driver names its version.
 */
package com.dratemex.pidfull.device;

import com.badlogic.gdx.backends.android.AndroidGL20;

import java.nio.IntBuffer;

public class StandInGL20 extends AndroidGL20 {
	@Override
	public void glGetShaderiv(int shader, int pname, IntBuffer params) {
		// Every other query answers 0; for example, the info log length is 0.
		params.put(params.position(), pname == GL_COMPILE_STATUS ? GL_TRUE : 0);
	}

	@Override
	public void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GL_LINK_STATUS ? GL_TRUE : 0);
	}

	@Override
	public String glGetString(int name) {
		return name == GL_VERSION ? "OpenGL ES 2.0 stand-in" : name == GL_EXTENSIONS ? "" : "stand-in";
	}
}
