precision mediump float;
varying vec2 texCoord;
uniform sampler2D texSampler;
// rgb: tint colour, a: share of the tint
uniform vec4 color;

void main() {
    vec3 camera = texture2D(texSampler, texCoord).rgb;
    gl_FragColor = vec4(mix(camera, color.rgb, color.a), 1.0);
}
