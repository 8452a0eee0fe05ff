package com.vuforia;

/**
 * Stand-in for Vuforia's tool: poses and projection as OpenGL matrices, in the engine's camera
 * frame (x right, y down, z forward).
 */
public class Tool {
    /// Row-major 3x4 pose to a column-major 4x4 matrix
    public static Matrix44F convertPose2GLMatrix(Matrix34F pose) {
        float[] p = pose.getData();
        float[] m = new float[16];
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 4; column++) {
                m[column * 4 + row] = p[row * 4 + column];
            }
        }
        m[15] = 1.0f;
        return new Matrix44F(m);
    }

    public static Matrix44F getProjectionGL(CameraCalibration calibration, float near, float far) {
        float f = (float) (1.0 / Math.tan(Math.toRadians(calibration.fieldOfViewY) / 2));
        float[] m = new float[16];
        m[0] = f / Vuforia.viewAspect;
        m[5] = -f;
        m[10] = (far + near) / (far - near);
        m[11] = 1.0f;
        m[14] = -2.0f * far * near / (far - near);
        return new Matrix44F(m);
    }
}
