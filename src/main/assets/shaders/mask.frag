precision mediump float;
varying vec2 texCoord;
// single channel (luminance) image used as the coverage of the colour
uniform sampler2D texSampler;
uniform vec4 color;

void main() {
    gl_FragColor = vec4(color.rgb, color.a * texture2D(texSampler, texCoord).r);
}
