/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: the parsed animation that SVGAParser hands back; the stand-in parses nothing, so it carries no frames. */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
