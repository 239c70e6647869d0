package net.dorrotra.message;

import app.arrays.dynamic.UserDirs;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.PrimitiveArrays;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import encoding.charset.CodePage;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

/**
 * Outgoing message of type 1: a 32-byte fixed header, then the upper-cased ASCII workstation name,
 * then the domain name.
 */
public class NegotiateMessage extends Message {
    private String domain;
    private String workstation;

    public NegotiateMessage() {
        super(1);
        this.domain = UserDirs.getHostname();
        this.workstation = UserDirs.lookupHostname();
        // 45575 already has the 4096 and 8192 bits set. The setters below clear those bits again
        // when a name is set empty.
        super.setFlags(45575);
    }

    public void setWorkstation(String workstation) {
        if (workstation == null) {
            workstation = "";
        }

        // -8193 is ~8192, so an empty workstation clears that bit and any other value sets it. A
        // null workstation counts as empty.
        this.setFlags("".equals(workstation) ? super.getFlags() & -8193 : super.getFlags() | 8192);
        this.workstation = workstation;
    }

    public void setDomain(String domain) {
        if (domain == null) {
            domain = "";
        }

        // The domain follows the same rule with bit 4096; -4097 is ~4096.
        this.setFlags("".equals(domain) ? super.getFlags() & -4097 : super.getFlags() | 4096);
        this.domain = domain;
    }

    @Override
    public byte[] toBytes() {
        // Lengths are character counts, so the buffer assumes one ASCII byte per character.
        short domainLength = TypeUtil.fitShort(this.domain.length(), 9);
        short workstationLength = TypeUtil.fitShort(this.workstation.length(), 9);
        // For example, workstation "PC1" and domain "LAB" give a 38-byte buffer with the
        // workstation at 32 and the domain at 35.
        byte[] buffer = this.createBuffer(domainLength + 32 + workstationLength);
        // Flags are written little-endian into bytes 12-15.
        buffer[12] = (byte) this.getFlags();
        buffer[13] = TypeUtil.fitByte(TypeUtil.convert(TypeUtil.convert((long) this.getFlags(), 10) >> 8, 10), 10);
        buffer[14] = TypeUtil.fitByte(TypeUtil.convert(TypeUtil.convert((long) this.getFlags(), 10) >> 16, 10), 10);
        buffer[15] = TypeUtil.fitByte(TypeUtil.convert(TypeUtil.convert((long) this.getFlags(), 10) >> 24, 10), 10);
        // the domain follows the workstation name in the payload
        short domainOffset = TypeUtil.fitShort(workstationLength + 32, 9);
        // Each name gets a two-byte length written twice, then a two-byte offset. Bytes 22-23 and
        // 30-31 stay zero.
        buffer[16] = TypeUtil.fitByte(domainLength, 7);
        buffer[17] = TypeUtil.fitByte(domainLength >> 8, 9);
        buffer[18] = buffer[16];
        buffer[19] = buffer[17];
        buffer[20] = TypeUtil.fitByte(domainOffset, 7);
        buffer[21] = TypeUtil.fitByte(domainOffset >> 8, 9);
        buffer[24] = TypeUtil.fitByte(workstationLength, 7);
        buffer[25] = TypeUtil.fitByte(workstationLength >> 8, 9);
        buffer[26] = buffer[24];
        buffer[27] = buffer[25];
        // The workstation always starts right after the 32-byte header.
        buffer[28] = 32;
        buffer[29] = 0;
        byte[] workstationBytes = CodePage.getASCII().encodeString(SystemStrings.toUpperCulture(this.workstation, CultureInfo.getInvariant()));
        PrimitiveArrays.copyElements(DynamicArray.wrap(workstationBytes), 0, DynamicArray.wrap(buffer), 32, workstationBytes.length);
        byte[] domainBytes = CodePage.getASCII().encodeString(SystemStrings.toUpperCulture(this.domain, CultureInfo.getInvariant()));
        PrimitiveArrays.copyElements(DynamicArray.wrap(domainBytes), 0, DynamicArray.wrap(buffer), domainOffset, domainBytes.length);
        return buffer;
    }
}
