/*
 * Maps a numeric level code to its display label through one switch, and any code not listed falls
 * back to "VIP".
 */
package org.noear.ddcat.dao;

public final class VipLevel {
    /**
     * Codes are matched exactly, not by range: 2 gives "SVIP", but 4, 200 or 317 fall to the
     * default.
     */
    public static String vipLevelName(int avc) {
        String vname;
        switch (avc) {
            case 1:
                vname = "VIP";
                break;

            case 2:
                vname = "SVIP";
                break;

            case 3:
                vname = "SSVIP";
                break;

            case 201:
                vname = "MVP";
                break;

            // Codes 300 and 302 both yield "SMVP", so the label alone cannot tell them apart.
            case 300:
                vname = "SMVP";
                break;

            case 301:
                vname = "DMVP";
                break;

            case 302:
                vname = "SMVP";
                break;

            case 306:
                vname = "TMVP";
                break;

            case 310:
                vname = "master";
                break;

            case 311:
                vname = "developer";
                break;

            case 312:
                vname = "spreader";
                break;


            case 313:
                vname = "supporter";
                break;

            case 314:
                vname = "container";
                break;

            case 315:
                vname = "servicer";
                break;
            case 316:
                vname = "translator";
                break;


            // From 321 on, the labels are Chinese words rather than English tags.
            case 321:
                vname = "女神";
                break;

            case 322:
                vname = "可愛";
                break;

            case 323:
                vname = "女仆";
                break;

            case 331:
                vname = "男神";
                break;

            case 332:
                vname = "强壮";
                break;

            case 333:
                vname = "男仆";
                break;
            // Unknown codes, including 0 and negative values, read the same as code 1.
            default:
                vname = "VIP";
                break;
        }

        return vname;
    }
}
