// Stand-in for SVGAPlayer-Android's SVGAVideoEntity (com.github.yyued:SVGAPlayer-Android, not served):
// the loaded animation file, kept as its bytes; the stand-in renders no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
