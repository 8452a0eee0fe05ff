package com.bradefen.liveportrait.views.videoplayer.rendering;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class to manage OpenGL ES shader programs
 */
// Shader class handles shader initialization and binding
public class Shader {
    /**
     * Stays 0 when either shader fails to compile or the link fails, so bind() then selects no
     * program.
     */
    private int shaderID; // ID of the GL shader program
    private HashMap<String, Integer> mapAttrib = new HashMap<String, Integer>();
    private HashMap<String, Integer> mapUniform = new HashMap<String, Integer>();

    /**
     * Loads the shader text files and builds the program
     *
     * @param vert     asset path of the vertex shader
     * @param frag     asset path of the fragment shader
     * @param attribs  names of the vertex attributes to look up
     * @param uniforms names of the uniforms to look up
     */
    // Load vertex and fragment shaders
    void load(Context ctxt, String vert, String frag,
              List<String> attribs, List<String> uniforms) {
        // Compile the vertex and fragment shaders
        int vertexShader = initShader(GLES20.GL_VERTEX_SHADER, loadText(ctxt, vert));
        // loadText returns an empty string on a read failure, which fails compilation here and
        // makes load return early.
        int fragmentShader = initShader(GLES20.GL_FRAGMENT_SHADER, loadText(ctxt, frag));

        // Check that the shader compiled correctly
        if (vertexShader == 0 || fragmentShader == 0) {
            // GL ignores a delete of 0, so only the shader that compiled is freed
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return;
        }

        // Create the shader program
        shaderID = GLES20.glCreateProgram();
        // glCreateProgram returns 0 on failure. In that case both maps stay empty, and every later
        // getAttrib/getUniform call throws.
        if (shaderID != 0) {
            // Add shader items to the program
            GLES20.glAttachShader(shaderID, vertexShader);
            checkGLError("glAttchShader(vert)");
            GLES20.glAttachShader(shaderID, fragmentShader);
            checkGLError("glAttchShader(frag)");

            // Attempt to link the newly created shader program
            GLES20.glLinkProgram(shaderID);

            // Now that linking is complete, check if it succeeded
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(shaderID, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // On link failure the program is deleted and the ID reset to 0 so no half-built
            // program is kept.
            if (linkStatus[0] == 0) {
                Log.e("LP", "Could NOT link program : " + GLES20.glGetProgramInfoLog(shaderID));
                GLES20.glDeleteProgram(shaderID);
                shaderID = 0;
            }

            // Bind the shader program
            GLES20.glUseProgram(shaderID);

            // GL returns -1 for a name that is not an active attribute or uniform. That -1 is
            // stored as is.
            for (String name : attribs)
                mapAttrib.put(name, GLES20.glGetAttribLocation(shaderID, name));
            for (String name : uniforms)
                mapUniform.put(name, GLES20.glGetUniformLocation(shaderID, name));

            // Leaves no program current, so load does not change which program later draws use.
            GLES20.glUseProgram(0);
        }

        // Attached shaders are only flagged and go with the program; unattached ones go now
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
    }


    /**
     * returns the index of a specific vertex attribute
     *
     * @param attribName name of the vertex attribute to find the index for
     * @return the index of the given vertex attribute
     */
    public int getAttrib(String attribName) {
        // Unboxing a missing entry throws NullPointerException. Only names passed to load are
        // valid.
        return mapAttrib.get(attribName);
    }

    /**
     * returns the index of a specific uniform
     *
     * @param uniformName name of the uniform to find the index for
     * @return the index of the given uniform
     */
    public int getUniform(String uniformName) {
        return mapUniform.get(uniformName);
    }

    /**
     * binds the shader program and enables the vertex attributes
     */
    public void bind() {
        // Bind the shader program
        GLES20.glUseProgram(shaderID);

        // Enable the vertex attributes
        for (Map.Entry<String, Integer> entry : mapAttrib.entrySet())
            GLES20.glEnableVertexAttribArray(entry.getValue());
    }

    /**
     * unbinds the shader program and disables the vertex attributes
     */
    public void unbind() {
        // Disable the vertex attributes
        for (Map.Entry<String, Integer> entry : mapAttrib.entrySet())
            GLES20.glDisableVertexAttribArray(entry.getValue());

        // Unbind the shader program
        GLES20.glUseProgram(0);
    }

    /**
     * initialize the shader by compiling it
     *
     * @param type       type of the shader (GL_FRAGMENT_SHADER or GL_VERTEX_SHADER)
     * @param shaderCode GLSL code for the shader
     * @return the shader ID that was created for it, or 0 on failure
     */
    // Initialize a shader, either Vertex or Fragment shader
    private int initShader(int type, String shaderCode) {
        // create a vertex shader type (GLES20.GL_VERTEX_SHADER)
        // or a fragment shader type (GLES20.GL_FRAGMENT_SHADER)
        int shader = GLES20.glCreateShader(type);

        // 0 from glCreateShader is passed straight through as the failure value.
        if (shader != 0) {
            // Add code to the shader and compile it
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);

            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            // A failed shader is deleted and 0 is returned, which load treats as a reason to stop
            // before creating a program.
            if (compileStatus[0] == 0) {
                Log.e("LP", "Could NOT compile shader " + type + " : " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }

        return shader;
    }

    /**
     * loads and returns the contents of an asset
     *
     * @param context context whose assets are used to load the file
     * @param f       filename of asset to be loaded
     * @return string containing the contents of the asset, or an empty string on failure
     */
    // Load a text file from the APK
    private String loadText(Context context, String f) {
        String line;

        try {
            BufferedReader bReader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(f)));

            // Read the file line-by-line building a string
            StringBuilder s = new StringBuilder();
            // readLine strips line endings, so a newline is appended to every line, including the
            // last. This keeps preprocessor directives such as #version on their own lines, and
            // log line numbers match the asset.
            while ((line = bReader.readLine()) != null)
                s.append(line).append("\n");
            bReader.close();
            return s.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * check for OpenGL errors
     *
     * @param op operation string to be linked to the error message
     */
    private void checkGLError(String op) {
        // glGetError returns one flag per call. Looping drains every pending flag so a later check
        // does not report stale errors.
        for (int error = GLES20.glGetError(); error != GLES20.GL_NO_ERROR; error = GLES20.glGetError()) {
            Log.e("LP", "After operation " + op + " got glError 0x" + Integer.toHexString(error));
        }
    }

}
