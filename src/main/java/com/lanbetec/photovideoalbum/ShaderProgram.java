/*
 * Compiles a vertex and a fragment shader, links them into one program and makes it current. It
 * then records every active attribute and uniform both by index and by name. A compile or link
 * failure throws ShaderException carrying the GL info log. enableVertexAttrib looks up and enables
 * an attribute location on the program afterwards. All calls need a current GL context on the
 * calling thread.
 */
package com.lanbetec.photovideoalbum;

import android.opengl.GLES20;

import java.util.HashMap;

public final class ShaderProgram {
    public final HashMap<String, ShaderAttribute> attributeMap;
    public final ShaderAttribute[] attributes;
    /**
     * Created as a field initializer, so the program exists before the constructor body attaches
     * shaders to it.
     */
    public final int programId = GLES20.glCreateProgram();
    public final HashMap<String, ShaderUniform> uniformMap;
    public final ShaderUniform[] uniforms;

    public ShaderProgram(String vertexSource, String fragmentSource) throws ShaderException {
        CloseableUtils.checkGlError();
        // 35633 and 35632 are GL_VERTEX_SHADER and GL_FRAGMENT_SHADER; a compile failure in either
        // stops construction before linking.
        attachShader(this.programId, 35633, vertexSource);
        attachShader(this.programId, 35632, fragmentSource);
        GLES20.glLinkProgram(this.programId);
        int[] linkStatus = {0};
        // 35714 is GL_LINK_STATUS, and 1 means GL_TRUE. The message is built before the check, so
        // the info log is read even on success.
        GLES20.glGetProgramiv(this.programId, 35714, linkStatus, 0);
        boolean linked = linkStatus[0] == 1;
        String message = "Unable to link shader program: \n" + GLES20.glGetProgramInfoLog(this.programId);
        if (!linked) {
            throw new ShaderException(message);
        }
        GLES20.glUseProgram(this.programId);
        this.attributeMap = new HashMap<>();
        int[] attributeCount = new int[1];
        // 35721 is GL_ACTIVE_ATTRIBUTES, so the attributes array holds exactly one slot per active
        // attribute, filled in index order.
        GLES20.glGetProgramiv(this.programId, 35721, attributeCount, 0);
        this.attributes = new ShaderAttribute[attributeCount[0]];
        for (int index = 0; index < attributeCount[0]; index++) {
            int program = this.programId;
            int[] maxLength = new int[1];
            // 35722 is GL_ACTIVE_ATTRIBUTE_MAX_LENGTH, which counts the terminating zero, so the
            // buffer fits the longest name.
            GLES20.glGetProgramiv(program, 35722, maxLength, 0);
            int length = maxLength[0];
            byte[] nameBytes = new byte[length];
            GLES20.glGetActiveAttrib(program, index, length, new int[1], 0, new int[1], 0, new int[1], 0, nameBytes, 0);
            // The name ends at the first zero byte
            int end = 0;
            // A 16-byte buffer holding "aPosition" then a zero ends at 9; a buffer with no zero
            // uses its full length.
            while (true) {
                if (end < length) {
                    if (nameBytes[end] == 0) {
                        break;
                    }
                    end++;
                } else {
                    end = length;
                    break;
                }
            }
            String name = new String(nameBytes, 0, end);
            GLES20.glGetAttribLocation(program, name);
            ShaderAttribute attribute = new ShaderAttribute(9);
            this.attributes[index] = attribute;
            this.attributeMap.put(name, attribute);
        }
        this.uniformMap = new HashMap<>();
        int[] uniformCount = new int[1];
        // 35718 and 35719 are GL_ACTIVE_UNIFORMS and GL_ACTIVE_UNIFORM_MAX_LENGTH, and the loop
        // reads the uniforms the same way as the attributes.
        GLES20.glGetProgramiv(this.programId, 35718, uniformCount, 0);
        this.uniforms = new ShaderUniform[uniformCount[0]];
        for (int index = 0; index < uniformCount[0]; index++) {
            int program = this.programId;
            int[] maxLength = new int[1];
            GLES20.glGetProgramiv(program, 35719, maxLength, 0);
            int[] uniformType = new int[1];
            int length = maxLength[0];
            byte[] nameBytes = new byte[length];
            GLES20.glGetActiveUniform(program, index, length, new int[1], 0, new int[1], 0, uniformType, 0, nameBytes, 0);
            int end = 0;
            while (true) {
                if (end < length) {
                    if (nameBytes[end] == 0) {
                        break;
                    }
                    end++;
                } else {
                    end = length;
                    break;
                }
            }
            String name = new String(nameBytes, 0, end);
            GLES20.glGetUniformLocation(program, name);
            ShaderUniform uniform = new ShaderUniform(9);
            this.uniforms[index] = uniform;
            this.uniformMap.put(name, uniform);
        }
        CloseableUtils.checkGlError();
    }

    /**
     * Throws ShaderException with the compile log and the full source when compilation fails.
     */
    public static void attachShader(int program, int type, String source) throws ShaderException {
        int glCreateShader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        int[] compileStatus = {0};
        GLES20.glGetShaderiv(glCreateShader, 35713, compileStatus, 0);
        boolean compiled = compileStatus[0] == 1;
        String message = GLES20.glGetShaderInfoLog(glCreateShader) + ", source: " + source;
        if (!compiled) {
            throw new ShaderException(message);
        }
        GLES20.glAttachShader(program, glCreateShader);
        // Deleting after attaching only flags the shader; GL keeps it alive while the program
        // still holds it.
        GLES20.glDeleteShader(glCreateShader);
        CloseableUtils.checkGlError();
    }

    /**
     * Queries the location on every call rather than using attributeMap, and returns it so the
     * caller can bind vertex data to it.
     */
    public final int enableVertexAttrib(String name) throws ShaderException {
        int glGetAttribLocation = GLES20.glGetAttribLocation(this.programId, name);
        GLES20.glEnableVertexAttribArray(glGetAttribLocation);
        CloseableUtils.checkGlError();
        return glGetAttribLocation;
    }
}
