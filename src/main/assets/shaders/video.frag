#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 texCoord;
uniform samplerExternalOES texSampler;
// a: opacity of the video
uniform vec4 color;

void main() {
    gl_FragColor = vec4(texture2D(texSampler, texCoord).rgb * color.rgb, color.a);
}
