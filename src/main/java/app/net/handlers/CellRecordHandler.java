/*
 * Decodes a style record into the nearest Link ancestor of the parent and registers that Link in
 * the root's attachments under the record's leading index. The type code read after the header
 * picks the layout: type 1 fills the right record, type 2 fills the outline and its samples, types
 * 7 and 8 fill both records plus a StyleInfo, and types 9 to 11 fill only a StyleInfo. Skip widths
 * depend on version thresholds 600, 900, 1300 and 1600 and, from 1300, on the list type. Anything
 * a branch does not read keeps its default before everything is written to the Link.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.bytes2.ChunkBase;
import app.dex.util.access.TypeUtil;
import app.wmf.model.BitmapInfo;
import app.wmf.model.Outline;
import app.wmf.model.Sample;
import app.wmf.model.StyleInfo;
import sim.entity.node.Entity2;
import sim.entity.node.Link;

public class CellRecordHandler extends PacketHandler {

    @Override
    public void handle(RecordReader payload, ArchiveLoader resolver, Entity2 parent, int opcode) {
        Link page = TypeUtil.findAncestor(parent, Link.class);
        if (page == null)
            return;

        // Becomes both the Link's index and its key in the root attachments.
        int num = payload.readInt();
        // Stays 0 below version 1300, so none of the list-type-specific skips further down can
        // match for older records.
        short listType = 0;

        // From version 1300 there are 8 extra header bytes: 4 skipped, the 2-byte list type, and 2
        // more skipped.
        if (resolver.getVersion() >= 1300) {
            payload.getSource().seek(4L, 1);
            listType = payload.readShort();
            payload.getSource().seek(2L, 1);
        }

        // A type with no matching case reads nothing further, leaving a fresh right and left
        // BitmapInfo, an empty outline and a null tail.
        short type = payload.readShort();
        BitmapInfo right = new BitmapInfo();
        BitmapInfo left = new BitmapInfo();
        Outline outline = new Outline();
        StyleInfo tail = null;
        switch (type) {
            case 1:
                // Type 1 holds one record, placed 13 bytes ahead from version 1300 and 2 bytes
                // ahead before that.
                payload.getSource().seek(resolver.getVersion() >= 1300 ? 13 : 2, 1);
                right = payload.readRecord(resolver.getVersion());
                break;
            case 2: {
                payload.getSource().seek(resolver.getVersion() >= 1300 ? 8 : 2, 1);
                // Masked so the outline type is read as unsigned, 0 to 255.
                outline.setType(payload.readByte() & 0xff);
                // Each branch moves past a block of a different width whose value is thrown away:
                // 19 bytes from 1300, 23 bytes from 600 to 1299, and 13 bytes below 600.
                if (resolver.getVersion() >= 1300) {
                    payload.getSource().seek(17, 1);
                    payload.readShort();
                } else if (resolver.getVersion() >= 600) {
                    payload.getSource().seek(19, 1);
                    payload.readInt();
                } else {
                    payload.getSource().seek(11, 1);
                    payload.readShort();
                }
                outline.setOriginY(payload.readAngle(resolver.getDensity()));
                // The two values read here are discarded and only advance the reader.
                payload.readValue(resolver.getDensity());
                payload.readValue(resolver.getDensity());
                if (resolver.getVersion() >= 600) {
                    payload.getSource().seek(2, 1);
                }
                payload.readIndexed(resolver.getDensity());
                // An unsigned byte in hundredths; for example, 50 becomes an origin X of 0.5.
                outline.setOriginX((double) (payload.readByte() & 0xff) / 100);
                payload.getSource().seek(1, 1);
                // The number of samples that follow; a zero or negative value skips the loop.
                short c = (short) payload.readIndexed(resolver.getDensity());
                if (resolver.getVersion() >= 1300) {
                    payload.getSource().seek(3, 1);
                }
                for (int ix = 0; ix < c; ix++) {
                    Sample sample = new Sample();
                    // Each sample's record has its width resolved against the loader's color
                    // profiles before the sample is added.
                    sample.setInfo(payload.readRecord(resolver.getVersion()));
                    sample.getInfo().setWidth(ChunkBase.resolveWidth(sample.getInfo(), resolver.getColorProfiles()));
                    if (resolver.getVersion() >= 1300) {
                        // List type 158 from version 1300, or 298 from version 1600, puts 26 bytes
                        // before the weight; other list types put 5.
                        if (listType == 158 || (resolver.getVersion() >= 1600 && listType == 298)) {
                            payload.getSource().seek(26, 1);
                        } else {
                            payload.getSource().seek(5, 1);
                        }
                    }
                    // Unsigned byte over 100, so 255 gives a weight of 2.55.
                    sample.setWeight((double) (payload.readByte() & 0xff) / 100);
                    if (resolver.getVersion() >= 1300) {
                        payload.getSource().seek(6, 1);
                    }
                    outline.getItems().add(sample);
                }
                break;
            }
            case 7:
            // Types 7 and 8 share one layout: a style block followed by two records, right and
            // then left.
            case 8: {
                if (resolver.getVersion() >= 1300) {
                    payload.getSource().seek(8, 1);
                } else {
                    payload.getSource().seek(2, 1);
                }
                // From version 1300 the code sits 8 bytes in, and below that 2 bytes in.
                int code = payload.readInt();
                int width = payload.readValue(resolver.getDensity());
                int blocks = payload.readValue(resolver.getDensity());
                double marginX = 0, marginY = 0;
                // Margins exist only below version 900; from 900 their 4 bytes are skipped and
                // both margins stay 0.
                if (resolver.getVersion() < 900) {
                    marginX = (double) payload.readShort() / 100;
                    marginY = (double) payload.readShort() / 100;
                } else {
                    payload.getSource().seek(4, 1);
                }
                // A signed short in hundredths, so -50 gives -0.5.
                double weight = (double) payload.readShort() / 100;
                byte workFlags = payload.readByte();
                // Width and block count share one divisor, 1000 below version 600 and 254000 from
                // 600; for example, 508000 at version 600 gives 2.0.
                double scaleX = (double) width / (resolver.getVersion() < 600 ? 1000 : 254000);
                double scaleY = (double) blocks / (resolver.getVersion() >= 600 ? 254000 : 1000);
                boolean fixedWidth = false;
                // before version 900, flag 4 means the sizes are given in hundredths
                if ((((int) workFlags & 0xff) & 0x4) != 0 && resolver.getVersion() < 900) {
                    // For example, a width of 250 gives a scale of 2.5 and marks the width as
                    // fixed.
                    scaleX = (double) width / 100;
                    scaleY = (double) blocks / 100;
                    fixedWidth = true;
                }
                // From version 1300, 6 bytes lie before the right record; below that, 1 byte does.
                payload.getSource().seek(resolver.getVersion() >= 1300 ? 6 : 1, 1);
                right = payload.readRecord(resolver.getVersion());
                if (resolver.getVersion() >= 1300) {
                    // List type 148 from version 1300, or 140 from version 1600, puts 31 bytes
                    // between the two records; others put 10.
                    if (listType == 148 || (resolver.getVersion() >= 1600 && listType == 140)) {
                        payload.getSource().seek(31, 1);
                    } else {
                        payload.getSource().seek(10, 1);
                    }
                }
                left = payload.readRecord(resolver.getVersion());
                tail = new StyleInfo(code, scaleX, scaleY, fixedWidth, marginX, marginY, weight, workFlags);
                break;
            }
            case 9: {
                // Below version 600 the stored code becomes 10 while this record is still parsed
                // with the type 9 layout.
                if (resolver.getVersion() < 600) {
                    type = 10;
                }
                payload.getSource().seek(2L, 1);
                // Used as the StyleInfo code only below version 600; from 600 it is replaced by
                // the value read at the end.
                int fallbackCode = payload.readIndexed(resolver.getDensity());
                // The gap before width is 26 bytes from version 1600, 2 bytes from 1300 to 1599,
                // and none below 1300.
                if (resolver.getVersion() >= 1600) {
                    payload.getSource().seek(26, 1);
                } else if (resolver.getVersion() >= 1300) {
                    payload.getSource().seek(2, 1);
                }
                int width = payload.readIndexed(resolver.getDensity());;
                int blocks = payload.readIndexed(resolver.getDensity());;
                double marginX = 0, marginY = 0;
                if (resolver.getVersion() < 900) {
                    marginX = (double) payload.readShort() / 100;
                    marginY = (double) payload.readShort() / 100;
                } else {
                    payload.getSource().seek(4, 1);
                }
                double weight = (double) payload.readShort() / 100;
                byte workFlags = payload.readByte();
                // Same divisor rule as types 7 and 8: width over 1000 below version 600, over
                // 254000 from version 600.
                double scaleX = (double) width / (resolver.getVersion() < 600 ? 1000 : 254000);
                double scaleY = (double) blocks / (resolver.getVersion() >= 600 ? 254000 : 1000);
                boolean fixedWidth = false;
                if ((((int) workFlags & 0xff) & 0x4) != 0 && resolver.getVersion() < 900) {
                    scaleX = (double) width / 100;
                    scaleY = (double) blocks / 100;

                    fixedWidth = true;
                }
                // The trailing block before the final code is 17 bytes from version 1300 and 21
                // bytes below it.
                payload.getSource().seek(resolver.getVersion() >= 1300 ? 17 : 21, 1);
                int code = fallbackCode;
                if (resolver.getVersion() >= 600) {
                    code = payload.readIndexed(resolver.getDensity());
                }
                tail = new StyleInfo(code, scaleX, scaleY, fixedWidth, marginX, marginY, weight, workFlags);
                break;
            }
            case 10: {
                // List type 78 from version 1300 puts 28 bytes before the fallback code; other
                // list types put 4, and older versions put 2.
                if (resolver.getVersion() >= 1300) {
                    if (listType == 78) {
                        payload.getSource().seek(28, 1);
                    } else {
                        payload.getSource().seek(4L, 1);
                    }
                } else {
                    payload.getSource().seek(2L, 1);
                }
                int fallbackCode = payload.readIndexed(resolver.getDensity());
                int width = payload.readIndexed(resolver.getDensity());;
                int blocks = payload.readIndexed(resolver.getDensity());;
                double marginX = 0;
                double marginY = 0;
                if (resolver.getVersion() < 900) {
                    marginX = (double) payload.readShort() / 100;
                    marginY = (double) payload.readShort() / 100;
                } else {
                    payload.getSource().seek(4, 1);
                }
                double weight = (double) payload.readShort() / 100;
                byte workFlags = payload.readByte();
                // For example, at version 500 a width of 3000 gives a scale of 3.0 unless flag 4
                // switches it to hundredths.
                double scaleX = (double) width / (resolver.getVersion() < 600 ? 1000 : 254000);
                double scaleY = (double) blocks / (resolver.getVersion() >= 600 ? 254000 : 1000);
                boolean fixedWidth = false;
                if ((((int) workFlags & 0xff) & 0x4) != 0 && resolver.getVersion() < 900) {
                    scaleX = (double) width / 100;
                    scaleY = (double) blocks / 100;

                    fixedWidth = true;
                }
                payload.getSource().seek(resolver.getVersion() >= 1300 ? 17 : 21, 1);
                int code = fallbackCode;
                if (resolver.getVersion() >= 600) {
                    code = payload.readIndexed(resolver.getDensity());
                }
                tail = new StyleInfo(code, scaleX, scaleY, fixedWidth, marginX, marginY, weight, workFlags);
                break;
            }
            case 11: {
                // As with type 9, a type 11 record below version 600 is stored with code 10.
                if (resolver.getVersion() < 600) {
                    type = 10;
                }
                if (resolver.getVersion() >= 1300) {
                    // From version 1300, list type 398 puts 36 bytes before the code and any other
                    // puts 1; older versions put 2.
                    payload.getSource().seek(listType == 398 ? 36 : 1, 1);
                } else {
                    payload.getSource().seek(2L, 1);
                }
                int code = payload.readInt();
                // Below version 600 only the code is read, so scales stay 1, the width stays
                // fixed, margins and weight stay 0 and the flags stay 0.
                double scaleX = 1;
                double scaleY = 1;
                double marginX = 0;
                double marginY = 0;
                boolean fixedWidth = true;
                byte workFlags = 0;
                double weight = 0;
                if (resolver.getVersion() >= 600) {
                    int width = payload.readIndexed(resolver.getDensity());;
                    int blocks = payload.readIndexed(resolver.getDensity());;
                    marginX = 0;
                    marginY = 0;
                    if (resolver.getVersion() < 900) {
                        marginX = (double) payload.readShort() / 100;
                        marginY = (double) payload.readShort() / 100;
                    } else {
                        payload.getSource().seek(4, 1);
                    }
                    weight = (double) payload.readShort() / 100;
                    workFlags = payload.readByte();
                    // This block runs only from version 600, so the divisor is always 254000 here.
                    scaleX = (double) width / 254000;
                    scaleY = (double) blocks / 254000;
                    fixedWidth = false;
                    if ((((int) workFlags & 0xff) & 0x4) != 0 && resolver.getVersion() < 900) {
                        scaleX = (double) width / 100;
                        scaleY = (double) blocks / 100;

                        fixedWidth = true;
                    }
                    payload.getSource().seek(resolver.getVersion() >= 1300 ? 17 : 21, 1);
                    // Replaces the int code read earlier.
                    code = payload.readIndexed(resolver.getDensity());
                }
                tail = new StyleInfo(code, scaleX, scaleY, fixedWidth, marginX, marginY, weight, workFlags);
                break;
            }
        }

        page.setIndex(num);
        page.setCode(type);
        page.setRight(right);
        // Widths are resolved even for records no branch read, using the default BitmapInfo.
        page.getRight().setWidth(ChunkBase.resolveWidth(right, resolver.getColorProfiles()));
        page.setLeft(left);
        page.getLeft().setWidth(ChunkBase.resolveWidth(left, resolver.getColorProfiles()));
        page.setHead(outline);
        page.setTail(tail);
        // Publishing the Link under its index is the last step, after all of its fields are set.
        resolver.getRoot().getAttachments().put(num, page);
    }
}
