/*
 * Applies one fixed, straight-line network of bitwise AND, OR, XOR and AND-NOT steps to integer
 * word fields of a CipherState object that the instance holds by reference. Instances come from
 * the package-private two-argument constructor, which forwards to the private one and stores the
 * state. transform then reads and rewrites that object's fields, and nothing is written to the
 * byte arrays it receives. Many fields serve first as inputs and later as scratch space, and
 * several inputs are themselves updated by XOR partway through. The order of statements is
 * therefore the whole contract: each line sees exactly the values left by the lines above it.
 */
package com;

// Boolean-circuit step that updates the words of a shared CipherState in place.
final class StateBlockTransform
implements BlockTransform {
    /**
     * Held by reference and never reassigned, so every transform call on this instance reads and
     * rewrites the same CipherState, and any other code holding that object sees the new word
     * values once the call returns.
     */
    private final CipherState state;

    /**
     * Private, so outside this class an instance is made only through the two-argument
     * constructor. No null check is done here; a null state surfaces as a NullPointerException at
     * the first field read inside transform.
     */
    private StateBlockTransform(CipherState cipherState) {
        this.state = cipherState;
    }

    // Runs one fixed sequence of AND/OR/XOR updates on the state words; the byte arrays are not read.
    @Override
    public final void transform(byte[] input, byte[] output) {
        // Only bitwise operators and no shifts are used, so each bit position of a word is
        // computed from the same bit position of the inputs alone. Here a bit of w67 survives only
        // where w34 is 0; for example w34 = 1 forces that w67 bit to 0 before w139, w105 and w69
        // are folded in. The result flows into w64 and then w45 before w67 and w64 are overwritten
        // below as scratch.
        this.state.w67 = ~ this.state.w34 & this.state.w67;
        this.state.w67 = this.state.w139 ^ this.state.w67;
        this.state.w67 = this.state.w105 | this.state.w67;
        this.state.w67 = this.state.w69 ^ this.state.w67;
        this.state.w64 = this.state.w67 ^ this.state.w64;
        this.state.w45 = this.state.w64 ^ this.state.w45;
        // Builds (((w2 | w114) ^ w94) | w34) ^ w152 in place. Because the OR with w34 comes after
        // the first XOR, any bit where w34 is 1 ends up as the complement of w152 at that bit,
        // whatever w2, w114 and w94 hold.
        this.state.w114 = this.state.w2 | this.state.w114;
        this.state.w114 = this.state.w94 ^ this.state.w114;
        this.state.w114 = this.state.w114 | this.state.w34;
        this.state.w114 = this.state.w152 ^ this.state.w114;
        this.state.w96 = this.state.w114 ^ this.state.w96;
        // Gating by w10: where a w10 bit is 0 the w96 bit is cleared, so after the next XOR that
        // bit of w96 simply equals w141, and that is what gets XORed into w43.
        this.state.w96 = this.state.w10 & this.state.w96;
        this.state.w96 = this.state.w141 ^ this.state.w96;
        this.state.w43 = this.state.w96 ^ this.state.w43;
        // w78 is folded into w30 here, before w78 is reassigned on the next lines, and w30 is
        // updated in place; every later line that reads w30 sees this new value, not the one used
        // in the first few lines.
        this.state.w78 = this.state.w116 ^ this.state.w78;
        this.state.w30 = this.state.w78 ^ this.state.w30;
        // From here w78 holds w30 & w0 as scratch. The next lines form AND and AND-NOT products of
        // it with w62 and w54; for a bit with w30 = 1, w0 = 1, w62 = 1 they give w78 = 1, w116 =
        // 0, w96 = 1, and w141 = 0 after the AND-NOT with w54 below.
        this.state.w78 = this.state.w30 & this.state.w0;
        this.state.w116 = this.state.w62 & ~ this.state.w78;
        this.state.w96 = this.state.w62 & this.state.w78;
        this.state.w141 = this.state.w62 & this.state.w78;
        this.state.w141 = this.state.w54 & ~ this.state.w141;
        this.state.w114 = this.state.w54 & this.state.w78;
        // Since w78 is w30 & w0, the expression w0 & ~w78 reduces to w0 & ~w30: w0 = 1, w30 = 0
        // gives 1, while w0 = 1, w30 = 1 gives 0.
        this.state.w152 = this.state.w0 & ~ this.state.w78;
        // The same product w62 & ~w152 is written to w94, w64, w67 and finally w152 itself,
        // because each copy is then combined differently. w152 must be overwritten last; doing so
        // earlier would change the value the other three copies read.
        this.state.w94 = this.state.w62 & ~ this.state.w152;
        this.state.w64 = this.state.w62 & ~ this.state.w152;
        this.state.w64 = this.state.w30 ^ this.state.w64;
        this.state.w67 = this.state.w62 & ~ this.state.w152;
        this.state.w67 = this.state.w78 ^ this.state.w67;
        this.state.w67 = this.state.w67 | this.state.w54;
        this.state.w152 = this.state.w62 & ~ this.state.w152;
        // w69 becomes (w30 | w160) ^ w163 ^ w38. It is consumed by the w139 chain below and then
        // reassigned, so the w139 lines must stay between these two uses.
        this.state.w69 = this.state.w30 | this.state.w160;
        this.state.w69 = this.state.w163 ^ this.state.w69;
        this.state.w69 = this.state.w69 ^ this.state.w38;
        this.state.w139 = this.state.w108 & ~ this.state.w30;
        this.state.w139 = this.state.w139 & this.state.w38;
        this.state.w139 = this.state.w163 ^ this.state.w139;
        // Where a w6 bit is 1 the masked term drops out and, after the XOR on the next line, that
        // bit of w139 equals w69; where w6 is 0 both terms contribute.
        this.state.w139 = this.state.w139 & ~ this.state.w6;
        this.state.w139 = this.state.w69 ^ this.state.w139;
        this.state.w69 = this.state.w160 & ~ this.state.w30;
        this.state.w69 = this.state.w59 ^ this.state.w69;
        this.state.w69 = this.state.w69 & this.state.w38;
        // w97 = w30 | w0 feeds w87, w111, w162 and w116 over the next lines before it is replaced
        // by w116 ^ w54, so those reads must come first.
        this.state.w97 = this.state.w30 | this.state.w0;
        this.state.w87 = this.state.w62 & ~ this.state.w97;
        this.state.w87 = this.state.w97 ^ this.state.w87;
        this.state.w87 = this.state.w54 & ~ this.state.w87;
        this.state.w111 = this.state.w62 & this.state.w97;
        this.state.w111 = this.state.w30 ^ this.state.w111;
        this.state.w114 = this.state.w111 ^ this.state.w114;
        this.state.w114 = this.state.w38 | this.state.w114;
        this.state.w111 = this.state.w54 & this.state.w111;
        this.state.w162 = this.state.w97 | this.state.w54;
        this.state.w116 = this.state.w97 ^ this.state.w116;
        this.state.w97 = this.state.w116 ^ this.state.w54;
        // w18 = w30 & ~w0: for w30 = 1, w0 = 0 the bit is 1, and for any other pair of bits it is
        // 0.
        this.state.w18 = this.state.w30 & ~ this.state.w0;
        this.state.w152 = this.state.w18 ^ this.state.w152;
        this.state.w152 = this.state.w152 & ~ this.state.w54;
        this.state.w152 = this.state.w153 ^ this.state.w152;
        this.state.w130 = this.state.w18 ^ this.state.w62;
        this.state.w111 = this.state.w130 ^ this.state.w111;
        this.state.w130 = this.state.w18 & ~ this.state.w54;
        this.state.w130 = this.state.w116 ^ this.state.w130;
        this.state.w130 = this.state.w38 | this.state.w130;
        this.state.w96 = this.state.w18 ^ this.state.w96;
        this.state.w116 = this.state.w62 & this.state.w18;
        this.state.w116 = this.state.w78 ^ this.state.w116;
        this.state.w116 = this.state.w54 & ~ this.state.w116;
        this.state.w116 = this.state.w96 ^ this.state.w116;
        this.state.w116 = this.state.w116 & ~ this.state.w38;
        this.state.w116 = this.state.w97 ^ this.state.w116;
        this.state.w18 = this.state.w62 & this.state.w18;
        // w97 is reassigned only now, after its earlier value was last read in the w116 line
        // above. It becomes w30 ^ w0, so w18 on the next line turns into (w30 ^ w0) ^ (w62 & w30 &
        // ~w0).
        this.state.w97 = this.state.w30 ^ this.state.w0;
        this.state.w18 = this.state.w97 ^ this.state.w18;
        this.state.w67 = this.state.w18 ^ this.state.w67;
        this.state.w67 = this.state.w67 & ~ this.state.w38;
        this.state.w96 = this.state.w62 & this.state.w97;
        this.state.w96 = this.state.w78 ^ this.state.w96;
        this.state.w99 = this.state.w62 & ~ this.state.w97;
        this.state.w99 = this.state.w78 ^ this.state.w99;
        // The next two lines compute w60 ^ (w60 & ~w30), which equals w60 & w30: with w60 = 1, w30
        // = 1 the first line gives 0 and the second 1; with w60 = 1, w30 = 0 the first gives 1 and
        // the XOR cancels it to 0.
        this.state.w78 = this.state.w60 & ~ this.state.w30;
        this.state.w78 = this.state.w60 ^ this.state.w78;
        this.state.w78 = this.state.w78 & this.state.w38;
        // XOR with w30, AND-NOT with w6, then XOR with w30 again acts as a selector: where w6 is 0
        // the two XORs cancel and w78 keeps w60 & w30 & w38, where w6 is 1 the masked term is 0
        // and w78 becomes w30. The last step then keeps only bits of w14 where that selected bit
        // is 0.
        this.state.w78 = this.state.w30 ^ this.state.w78;
        this.state.w78 = this.state.w78 & ~ this.state.w6;
        this.state.w78 = this.state.w30 ^ this.state.w78;
        this.state.w78 = this.state.w14 & ~ this.state.w78;
        // w147 = w0 & ~w30 is read by the w144, w99, w66 and w94 chains below and must not be
        // overwritten before the last of those reads.
        this.state.w147 = this.state.w0 & ~ this.state.w30;
        this.state.w144 = this.state.w62 & this.state.w147;
        this.state.w66 = this.state.w54 & ~ this.state.w144;
        this.state.w66 = this.state.w64 ^ this.state.w66;
        this.state.w66 = this.state.w38 | this.state.w66;
        this.state.w66 = this.state.w111 ^ this.state.w66;
        this.state.w144 = this.state.w54 & this.state.w144;
        this.state.w144 = this.state.w99 ^ this.state.w144;
        this.state.w99 = this.state.w62 & this.state.w147;
        this.state.w99 = this.state.w97 ^ this.state.w99;
        this.state.w141 = this.state.w99 ^ this.state.w141;
        this.state.w141 = this.state.w38 | this.state.w141;
        // w62 & w147 is computed into w99 a second time because the first copy was just folded
        // into w141; XORing it with w147 then gives w147 & ~w62, which w54 gates.
        this.state.w99 = this.state.w62 & this.state.w147;
        this.state.w99 = this.state.w147 ^ this.state.w99;
        this.state.w99 = this.state.w54 & this.state.w99;
        this.state.w99 = this.state.w18 ^ this.state.w99;
        this.state.w130 = this.state.w99 ^ this.state.w130;
        // w46 gates the whole combination: a bit where w46 is 0 leaves w130 equal to w66 after the
        // next XOR, and that result is XORed into w121.
        this.state.w130 = this.state.w46 & this.state.w130;
        this.state.w130 = this.state.w66 ^ this.state.w130;
        this.state.w121 = this.state.w130 ^ this.state.w121;
        // w121 is read three times right after its update: ORed into w161, used as an AND-NOT mask
        // on w76, and ORed with w157 into w130, which replaces the earlier w130 now that it has
        // been consumed.
        this.state.w161 = this.state.w121 | this.state.w161;
        this.state.w76 = this.state.w76 & ~ this.state.w121;
        this.state.w130 = this.state.w121 | this.state.w157;
        this.state.w66 = this.state.w54 & this.state.w147;
        this.state.w66 = this.state.w153 ^ this.state.w66;
        this.state.w66 = this.state.w66 & ~ this.state.w38;
        this.state.w66 = this.state.w144 ^ this.state.w66;
        this.state.w66 = this.state.w46 & ~ this.state.w66;
        this.state.w66 = this.state.w116 ^ this.state.w66;
        // w9 takes the XOR of the w66 chain; w66 is then free and reused for w9 & w134, so the
        // updated w9 and w134 drive the block of products that follows.
        this.state.w9 = this.state.w66 ^ this.state.w9;
        this.state.w66 = this.state.w9 & this.state.w134;
        // w116 and w144 both receive w66 & ~w115 because they are later changed in different ways,
        // one XORed with w74 and the other with w151.
        this.state.w116 = this.state.w66 & ~ this.state.w115;
        this.state.w144 = this.state.w66 & ~ this.state.w115;
        this.state.w137 = this.state.w66 ^ this.state.w137;
        this.state.w66 = this.state.w9 & ~ this.state.w134;
        // w66 ^ (w66 & ~w115) equals w66 & w115, so w153 ends up as w9 & ~w134 & w115; for w9 = 1,
        // w134 = 0, w115 = 1 the first line gives 0 and the XOR gives 1.
        this.state.w153 = this.state.w66 & ~ this.state.w115;
        this.state.w153 = this.state.w66 ^ this.state.w153;
        this.state.w99 = this.state.w66 ^ this.state.w115;
        this.state.w18 = this.state.w89 & ~ this.state.w99;
        this.state.w97 = this.state.w89 & this.state.w99;
        this.state.w97 = this.state.w137 ^ this.state.w97;
        this.state.w66 = this.state.w66 & this.state.w89;
        this.state.w66 = this.state.w153 ^ this.state.w66;
        this.state.w153 = this.state.w134 ^ this.state.w9;
        this.state.w137 = this.state.w153 & ~ this.state.w89;
        this.state.w151 = this.state.w153 ^ this.state.w151;
        this.state.w111 = this.state.w89 & this.state.w151;
        this.state.w64 = this.state.w89 & ~ this.state.w151;
        this.state.w64 = this.state.w9 ^ this.state.w64;
        // w74 = w134 | w9, and w74 & ~w9 reduces to w134 & ~w9: with w134 = 1, w9 = 1 the OR is 1
        // but the AND-NOT clears it.
        this.state.w74 = this.state.w134 | this.state.w9;
        this.state.w124 = this.state.w74 & ~ this.state.w9;
        this.state.w143 = this.state.w89 | this.state.w124;
        this.state.w143 = this.state.w99 ^ this.state.w143;
        // w164 is XORed with w134 & ~w9, still held in w124, and w124 is then rebuilt from the new
        // w164 as w9 ^ (w164 & w89).
        this.state.w164 = this.state.w124 ^ this.state.w164;
        this.state.w124 = this.state.w164 & this.state.w89;
        this.state.w124 = this.state.w9 ^ this.state.w124;
        this.state.w164 = this.state.w164 & this.state.w89;
        this.state.w116 = this.state.w74 ^ this.state.w116;
        this.state.w164 = this.state.w116 ^ this.state.w164;
        this.state.w86 = this.state.w74 ^ this.state.w86;
        this.state.w86 = this.state.w86 & ~ this.state.w89;
        this.state.w116 = this.state.w9 & ~ this.state.w115;
        this.state.w116 = this.state.w134 ^ this.state.w116;
        this.state.w116 = this.state.w116 & ~ this.state.w89;
        this.state.w116 = this.state.w151 ^ this.state.w116;
        this.state.w151 = this.state.w134 & ~ this.state.w9;
        this.state.w144 = this.state.w151 ^ this.state.w144;
        this.state.w18 = this.state.w144 ^ this.state.w18;
        this.state.w144 = this.state.w151 & ~ this.state.w115;
        this.state.w144 = this.state.w74 ^ this.state.w144;
        this.state.w111 = this.state.w144 ^ this.state.w111;
        this.state.w137 = this.state.w144 ^ this.state.w137;
        this.state.w151 = this.state.w151 & ~ this.state.w115;
        this.state.w151 = this.state.w9 ^ this.state.w151;
        this.state.w158 = this.state.w151 ^ this.state.w158;
        // w9 ^ w115 is ORed with w89 and XORed with w153, which still holds w134 ^ w9 at this
        // point.
        this.state.w151 = this.state.w9 ^ this.state.w115;
        this.state.w151 = this.state.w89 | this.state.w151;
        this.state.w151 = this.state.w153 ^ this.state.w151;
        this.state.w94 = this.state.w147 ^ this.state.w94;
        this.state.w94 = this.state.w54 & this.state.w94;
        this.state.w94 = this.state.w96 ^ this.state.w94;
        this.state.w67 = this.state.w94 ^ this.state.w67;
        // The XOR, AND-NOT and XOR with w126 form a selector on w38: where w38 is 1 the result is
        // w126, where w38 is 0 it is w30. w6 is then ORed in, so a w6 bit of 1 forces the result
        // bit to 1.
        this.state.w94 = this.state.w126 ^ this.state.w30;
        this.state.w94 = this.state.w94 & ~ this.state.w38;
        this.state.w94 = this.state.w126 ^ this.state.w94;
        this.state.w94 = this.state.w6 | this.state.w94;
        // w126 is reused for w60 & ~w30 only after its earlier value was read on the selector
        // lines above; it feeds w65 and the w96 chain, which is finished by XOR with w33.
        this.state.w126 = this.state.w60 & ~ this.state.w30;
        this.state.w65 = this.state.w126 ^ this.state.w65;
        this.state.w65 = this.state.w6 | this.state.w65;
        this.state.w96 = this.state.w126 & this.state.w38;
        this.state.w96 = this.state.w163 ^ this.state.w96;
        this.state.w96 = this.state.w6 | this.state.w96;
        this.state.w96 = this.state.w126 ^ this.state.w96;
        this.state.w96 = this.state.w14 & this.state.w96;
        this.state.w96 = this.state.w139 ^ this.state.w96;
        // w96 is complete after the XOR with w33 and is read by most of the following lines up to
        // the w86 update; it is not assigned again below, so all those reads see this one value.
        this.state.w96 = this.state.w96 ^ this.state.w33;
        this.state.w164 = this.state.w164 & ~ this.state.w96;
        this.state.w164 = this.state.w137 ^ this.state.w164;
        // w137 = w96 & ~w41 is used for w139 = w57 & w137, then turned into w137 ^ w57 and XORed
        // into w13, before being replaced by w41 | w96.
        this.state.w137 = this.state.w96 & ~ this.state.w41;
        this.state.w139 = this.state.w57 & this.state.w137;
        this.state.w137 = this.state.w137 ^ this.state.w57;
        this.state.w13 = this.state.w137 ^ this.state.w13;
        this.state.w158 = this.state.w158 | this.state.w96;
        this.state.w137 = this.state.w41 | this.state.w96;
        this.state.w126 = this.state.w57 & ~ this.state.w137;
        this.state.w126 = this.state.w96 ^ this.state.w126;
        this.state.w126 = this.state.w126 & this.state.w3;
        this.state.w163 = this.state.w57 & this.state.w137;
        this.state.w147 = this.state.w57 & ~ this.state.w137;
        this.state.w153 = this.state.w3 & ~ this.state.w147;
        this.state.w153 = this.state.w128 ^ this.state.w153;
        // w128 is read into w153 just above and only then overwritten; (w41 | w96) & ~w96 reduces
        // to w41 & ~w96, so a bit with w41 = 1, w96 = 1 gives 0.
        this.state.w128 = this.state.w137 & ~ this.state.w96;
        this.state.w144 = this.state.w137 ^ this.state.w57;
        this.state.w74 = this.state.w3 | this.state.w144;
        this.state.w131 = this.state.w137 ^ this.state.w131;
        this.state.w126 = this.state.w131 ^ this.state.w126;
        // w131 was updated and folded into w126 on the previous two lines; it is now free for w96
        // & w41, which drives w99, w100, w138 and w155.
        this.state.w131 = this.state.w96 & this.state.w41;
        this.state.w99 = this.state.w3 | this.state.w131;
        this.state.w100 = this.state.w131 ^ this.state.w57;
        this.state.w100 = this.state.w100 ^ this.state.w3;
        // w96 & ~(w96 & w41) is w96 & ~w41, the same value w137 held before it was replaced by w41
        // | w96.
        this.state.w138 = this.state.w96 & ~ this.state.w131;
        this.state.w139 = this.state.w138 ^ this.state.w139;
        this.state.w72 = this.state.w138 ^ this.state.w72;
        this.state.w72 = this.state.w3 | this.state.w72;
        this.state.w72 = this.state.w57 ^ this.state.w72;
        // w150 is XORed with w138 here and the new w150 is then read into w138 as w3 & ~w150, so
        // the w138 on the right of this line is the value from before the pair.
        this.state.w150 = this.state.w138 ^ this.state.w150;
        this.state.w138 = this.state.w3 & ~ this.state.w150;
        // w106 = w41 ^ w96 is read into w163, w155 and w150 before being rebuilt as w57 & ~w106
        // and folded with w137, w3 and w147.
        this.state.w106 = this.state.w41 ^ this.state.w96;
        this.state.w163 = this.state.w106 ^ this.state.w163;
        this.state.w163 = this.state.w3 | this.state.w163;
        this.state.w155 = this.state.w57 & this.state.w106;
        this.state.w155 = this.state.w131 ^ this.state.w155;
        this.state.w155 = this.state.w155 & ~ this.state.w3;
        this.state.w155 = this.state.w150 ^ this.state.w155;
        this.state.w150 = this.state.w57 & this.state.w106;
        this.state.w150 = this.state.w128 ^ this.state.w150;
        this.state.w150 = this.state.w3 & ~ this.state.w150;
        this.state.w106 = this.state.w57 & ~ this.state.w106;
        this.state.w106 = this.state.w137 ^ this.state.w106;
        this.state.w106 = this.state.w3 | this.state.w106;
        this.state.w106 = this.state.w147 ^ this.state.w106;
        // w79 is updated in place with w96, and the new w79 is folded into both w163 and w127.
        this.state.w79 = this.state.w96 ^ this.state.w79;
        this.state.w163 = this.state.w79 ^ this.state.w163;
        this.state.w127 = this.state.w79 ^ this.state.w127;
        // From here the earlier partial results w124, w18, w64, w111 and w86 are each finished
        // with a term that depends on w96, either an OR with w96 or an AND-NOT that clears bits
        // where w96 is 1, followed by an XOR.
        this.state.w124 = this.state.w96 | this.state.w124;
        this.state.w124 = this.state.w66 ^ this.state.w124;
        this.state.w66 = this.state.w3 & ~ this.state.w96;
        this.state.w66 = this.state.w139 ^ this.state.w66;
        this.state.w18 = this.state.w18 & ~ this.state.w96;
        this.state.w18 = this.state.w97 ^ this.state.w18;
        this.state.w64 = this.state.w64 & ~ this.state.w96;
        this.state.w64 = this.state.w151 ^ this.state.w64;
        this.state.w151 = this.state.w57 & ~ this.state.w96;
        this.state.w151 = this.state.w96 ^ this.state.w151;
        this.state.w150 = this.state.w151 ^ this.state.w150;
        this.state.w151 = this.state.w3 | this.state.w151;
        this.state.w111 = this.state.w111 & ~ this.state.w96;
        this.state.w111 = this.state.w116 ^ this.state.w111;
        this.state.w86 = this.state.w96 | this.state.w86;
        this.state.w86 = this.state.w143 ^ this.state.w86;
        // w143 is reused once its earlier value was read into w86; w59 is read here before the
        // next line replaces it with w143 & w38.
        this.state.w143 = this.state.w75 & ~ this.state.w30;
        this.state.w143 = this.state.w59 ^ this.state.w143;
        this.state.w59 = this.state.w143 & this.state.w38;
        this.state.w71 = this.state.w143 ^ this.state.w71;
        this.state.w143 = this.state.w108 & ~ this.state.w30;
        this.state.w143 = this.state.w160 ^ this.state.w143;
        this.state.w59 = this.state.w143 ^ this.state.w59;
        this.state.w59 = this.state.w6 | this.state.w59;
        this.state.w75 = this.state.w75 & ~ this.state.w30;
        this.state.w75 = this.state.w108 ^ this.state.w75;
        this.state.w75 = this.state.w75 & this.state.w38;
        // w160 is reassigned as w30 ^ w62 only after its earlier value was read into w143; the new
        // value is folded into w162 and w87.
        this.state.w160 = this.state.w30 ^ this.state.w62;
        this.state.w162 = this.state.w160 ^ this.state.w162;
        this.state.w141 = this.state.w162 ^ this.state.w141;
        this.state.w87 = this.state.w160 ^ this.state.w87;
        this.state.w114 = this.state.w87 ^ this.state.w114;
        this.state.w114 = this.state.w46 & ~ this.state.w114;
        this.state.w114 = this.state.w67 ^ this.state.w114;
        // w11 takes the XOR of the finished w114 chain; w114 is then free for reuse.
        this.state.w11 = this.state.w114 ^ this.state.w11;
        // w30 | w60 is formed here and twice more into w75 below; each copy is combined with a
        // different word right after (w92 here, then w22, then as an AND-NOT mask on w38).
        this.state.w114 = this.state.w30 | this.state.w60;
        this.state.w114 = this.state.w92 ^ this.state.w114;
        this.state.w69 = this.state.w114 ^ this.state.w69;
        this.state.w75 = this.state.w114 ^ this.state.w75;
        this.state.w59 = this.state.w75 ^ this.state.w59;
        this.state.w75 = this.state.w30 | this.state.w60;
        this.state.w75 = this.state.w22 ^ this.state.w75;
        this.state.w75 = this.state.w75 & ~ this.state.w38;
        this.state.w75 = this.state.w6 | this.state.w75;
        this.state.w75 = this.state.w69 ^ this.state.w75;
        this.state.w75 = this.state.w14 & ~ this.state.w75;
        this.state.w69 = this.state.w30 | this.state.w108;
        this.state.w69 = this.state.w38 & this.state.w69;
        this.state.w69 = this.state.w143 ^ this.state.w69;
        this.state.w94 = this.state.w69 ^ this.state.w94;
        this.state.w78 = this.state.w94 ^ this.state.w78;
        // w29 takes the XOR of the w78 chain, and w78 is immediately reused as w45 ^ w29, where
        // w45 is the value updated near the start of the method.
        this.state.w29 = this.state.w78 ^ this.state.w29;
        this.state.w78 = this.state.w45 ^ this.state.w29;
        this.state.w95 = this.state.w29 | this.state.w95;
        this.state.w95 = this.state.w73 ^ this.state.w95;
        // These two lines split w95 by w121: w73 keeps bits where w95 = 1 and w121 = 0, the new
        // w95 keeps bits where w121 = 1 and w95 = 0. w73 must be formed first, since the second
        // line replaces the w95 it reads.
        this.state.w73 = this.state.w95 & ~ this.state.w121;
        this.state.w95 = this.state.w121 & ~ this.state.w95;
        this.state.w113 = this.state.w113 & ~ this.state.w29;
        this.state.w113 = this.state.w110 ^ this.state.w113;
        this.state.w73 = this.state.w113 ^ this.state.w73;
        // w34, read at the start of the method, is updated here by XOR with w73; the new value
        // later pairs with w26 in a block of AND, OR and XOR products.
        this.state.w34 = this.state.w73 ^ this.state.w34;
        this.state.w95 = this.state.w113 ^ this.state.w95;
        this.state.w149 = this.state.w95 ^ this.state.w149;
        this.state.w145 = this.state.w145 & ~ this.state.w29;
        this.state.w145 = this.state.w85 ^ this.state.w145;
        // Same split as for w95 above, now applied to w145 by w121, with each half then XORed with
        // w107 and folded into w62 and w52.
        this.state.w85 = this.state.w145 & ~ this.state.w121;
        this.state.w145 = this.state.w121 & ~ this.state.w145;
        this.state.w95 = this.state.w45 & ~ this.state.w29;
        // w113 and w73 both get w95 & ~w37, with w95 here being w45 & ~w29, so each can be
        // finished separately further down.
        this.state.w113 = this.state.w95 & ~ this.state.w37;
        this.state.w73 = this.state.w95 & ~ this.state.w37;
        this.state.w110 = this.state.w45 & this.state.w29;
        this.state.w94 = this.state.w29 & ~ this.state.w110;
        this.state.w69 = this.state.w37 | this.state.w94;
        // (w29 | w45) & ~w29 reduces to w45 & ~w29, the same value as w95 above: for w29 = 1 the
        // bit is always 0, for w29 = 0 it equals w45.
        this.state.w143 = this.state.w29 | this.state.w45;
        this.state.w143 = this.state.w143 & ~ this.state.w29;
        this.state.w107 = this.state.w29 | this.state.w107;
        this.state.w107 = this.state.w120 ^ this.state.w107;
        this.state.w85 = this.state.w107 ^ this.state.w85;
        this.state.w62 = this.state.w85 ^ this.state.w62;
        this.state.w145 = this.state.w107 ^ this.state.w145;
        this.state.w52 = this.state.w145 ^ this.state.w52;
        this.state.w145 = this.state.w29 & ~ this.state.w45;
        this.state.w122 = this.state.w30 ^ this.state.w122;
        this.state.w68 = this.state.w122 ^ this.state.w68;
        this.state.w68 = this.state.w68 & ~ this.state.w38;
        this.state.w68 = this.state.w152 ^ this.state.w68;
        this.state.w68 = this.state.w46 & this.state.w68;
        this.state.w68 = this.state.w141 ^ this.state.w68;
        // w61 takes the XOR of the w68 chain. The block that follows forms products of w61 with
        // w15 and w23, gated by w31, w7 and w39, and ends by XORing its results into w136, w50,
        // w54 and w32.
        this.state.w61 = this.state.w68 ^ this.state.w61;
        this.state.w68 = this.state.w31 | this.state.w61;
        this.state.w141 = this.state.w15 & ~ this.state.w61;
        this.state.w152 = this.state.w15 & ~ this.state.w61;
        this.state.w122 = this.state.w15 & this.state.w61;
        this.state.w122 = this.state.w31 & ~ this.state.w122;
        this.state.w133 = this.state.w61 ^ this.state.w133;
        // w107 = w61 & ~w23, and w61 & ~w107 reduces to w61 & w23, so w120 holds that product: w61
        // = 1, w23 = 1 gives w107 = 0 and w120 = 1.
        this.state.w107 = this.state.w61 & ~ this.state.w23;
        this.state.w85 = this.state.w15 & this.state.w107;
        this.state.w120 = this.state.w61 & ~ this.state.w107;
        this.state.w114 = this.state.w31 & ~ this.state.w120;
        // (w15 & ~w107) ^ w107 equals w15 | w107, because the two terms are never 1 at the same
        // bit.
        this.state.w92 = this.state.w15 & ~ this.state.w107;
        this.state.w92 = this.state.w107 ^ this.state.w92;
        this.state.w67 = this.state.w61 & this.state.w23;
        this.state.w87 = this.state.w67 ^ this.state.w15;
        this.state.w68 = this.state.w87 ^ this.state.w68;
        this.state.w87 = this.state.w87 & this.state.w31;
        this.state.w160 = this.state.w15 & this.state.w61;
        this.state.w162 = this.state.w15 & ~ this.state.w61;
        this.state.w162 = this.state.w162 & this.state.w31;
        this.state.w162 = this.state.w140 ^ this.state.w162;
        this.state.w162 = this.state.w7 & ~ this.state.w162;
        this.state.w140 = this.state.w15 & ~ this.state.w61;
        this.state.w140 = this.state.w107 ^ this.state.w140;
        this.state.w107 = this.state.w15 & this.state.w61;
        this.state.w107 = this.state.w67 ^ this.state.w107;
        this.state.w116 = this.state.w107 & this.state.w31;
        // (w107 & ~w31) ^ w107 equals w107 & w31, the value w116 got on the line above; the copy
        // in w97 is then gated by w7 and ORed with w39.
        this.state.w97 = this.state.w107 & ~ this.state.w31;
        this.state.w97 = this.state.w107 ^ this.state.w97;
        this.state.w97 = this.state.w7 & this.state.w97;
        this.state.w97 = this.state.w39 | this.state.w97;
        // w107 is recomputed as w15 & w61 because its previous value was fully consumed by w116
        // and w97.
        this.state.w107 = this.state.w15 & this.state.w61;
        this.state.w139 = this.state.w15 & ~ this.state.w61;
        this.state.w139 = this.state.w67 ^ this.state.w139;
        this.state.w139 = this.state.w139 & this.state.w31;
        this.state.w139 = this.state.w133 ^ this.state.w139;
        this.state.w139 = this.state.w7 & this.state.w139;
        this.state.w133 = this.state.w23 ^ this.state.w61;
        this.state.w107 = this.state.w133 ^ this.state.w107;
        this.state.w107 = this.state.w107 & ~ this.state.w31;
        this.state.w107 = this.state.w140 ^ this.state.w107;
        this.state.w67 = this.state.w15 & ~ this.state.w133;
        this.state.w67 = this.state.w67 & this.state.w31;
        this.state.w141 = this.state.w133 ^ this.state.w141;
        this.state.w116 = this.state.w141 ^ this.state.w116;
        this.state.w116 = this.state.w7 & this.state.w116;
        this.state.w116 = this.state.w68 ^ this.state.w116;
        this.state.w87 = this.state.w133 ^ this.state.w87;
        this.state.w136 = this.state.w87 ^ this.state.w136;
        // w87 is reused for w61 & ~w110 after its earlier value was folded into w136.
        this.state.w87 = this.state.w61 & ~ this.state.w110;
        this.state.w133 = this.state.w23 & ~ this.state.w61;
        this.state.w68 = this.state.w31 & ~ this.state.w133;
        this.state.w68 = this.state.w140 ^ this.state.w68;
        this.state.w68 = this.state.w7 & this.state.w68;
        this.state.w152 = this.state.w133 ^ this.state.w152;
        this.state.w140 = this.state.w31 & ~ this.state.w152;
        this.state.w140 = this.state.w120 ^ this.state.w140;
        this.state.w68 = this.state.w140 ^ this.state.w68;
        this.state.w68 = this.state.w68 & ~ this.state.w39;
        this.state.w68 = this.state.w116 ^ this.state.w68;
        // w50 takes the XOR of the w68 chain, whose last steps clear bits where w39 is 1 and then
        // XOR in w116.
        this.state.w50 = this.state.w68 ^ this.state.w50;
        this.state.w152 = this.state.w31 & ~ this.state.w152;
        this.state.w152 = this.state.w92 ^ this.state.w152;
        this.state.w162 = this.state.w152 ^ this.state.w162;
        // w133 is w23 & ~w61 here, so w133 | w61 reduces to w23 | w61.
        this.state.w152 = this.state.w133 | this.state.w61;
        this.state.w160 = this.state.w152 ^ this.state.w160;
        this.state.w122 = this.state.w160 ^ this.state.w122;
        this.state.w122 = this.state.w7 & this.state.w122;
        this.state.w122 = this.state.w114 ^ this.state.w122;
        // ORing w39 means a bit where w39 is 1 becomes the complement of w136 after the next XOR;
        // the XOR with w28 then gives the w122 read later together with w60 and w6.
        this.state.w122 = this.state.w122 | this.state.w39;
        this.state.w122 = this.state.w136 ^ this.state.w122;
        this.state.w122 = this.state.w122 ^ this.state.w28;
        this.state.w85 = this.state.w152 ^ this.state.w85;
        this.state.w67 = this.state.w85 ^ this.state.w67;
        this.state.w139 = this.state.w67 ^ this.state.w139;
        this.state.w139 = this.state.w139 & ~ this.state.w39;
        this.state.w139 = this.state.w162 ^ this.state.w139;
        // w54 is updated here; its earlier value fed the first product block, and the new one is
        // paired with w0 further down.
        this.state.w54 = this.state.w139 ^ this.state.w54;
        this.state.w139 = this.state.w15 & this.state.w133;
        this.state.w139 = this.state.w133 ^ this.state.w139;
        this.state.w139 = this.state.w7 & ~ this.state.w139;
        this.state.w139 = this.state.w107 ^ this.state.w139;
        this.state.w97 = this.state.w139 ^ this.state.w97;
        this.state.w32 = this.state.w97 ^ this.state.w32;
        // w108 is masked in place by ~w30 only after every earlier read of its old value, then
        // rebuilt with w60, w38, w6 and w71 before being folded into w75 and w55.
        this.state.w108 = this.state.w108 & ~ this.state.w30;
        this.state.w108 = this.state.w60 ^ this.state.w108;
        this.state.w108 = this.state.w108 & this.state.w38;
        this.state.w108 = this.state.w6 | this.state.w108;
        this.state.w108 = this.state.w71 ^ this.state.w108;
        this.state.w75 = this.state.w108 ^ this.state.w75;
        this.state.w55 = this.state.w75 ^ this.state.w55;
        // w55 is read twice right after its update: w48 loses bits where w55 is 1, and w91 keeps
        // bits of w55 where its old value was 0.
        this.state.w48 = this.state.w48 & ~ this.state.w55;
        this.state.w91 = this.state.w55 & ~ this.state.w91;
        this.state.w75 = this.state.w30 | this.state.w60;
        this.state.w75 = this.state.w38 & ~ this.state.w75;
        this.state.w65 = this.state.w75 ^ this.state.w65;
        this.state.w65 = this.state.w14 & this.state.w65;
        this.state.w65 = this.state.w59 ^ this.state.w65;
        this.state.w51 = this.state.w65 ^ this.state.w51;
        this.state.w142 = this.state.w51 ^ this.state.w142;
        // w65 = w5 | w51 feeds w59 before being widened by w27, so w59 = w27 | w5 | w51 | w121 and
        // is 1 at any bit set in one of those four.
        this.state.w65 = this.state.w5 | this.state.w51;
        this.state.w59 = this.state.w27 | this.state.w65;
        this.state.w59 = this.state.w121 | this.state.w59;
        this.state.w65 = this.state.w27 | this.state.w65;
        // w75 = w51 & ~w5, and w51 & ~w75 then reduces to w51 & w5, held in w139: for w51 = 1, w5
        // = 1 the first is 0 and the second 1.
        this.state.w75 = this.state.w51 & ~ this.state.w5;
        this.state.w108 = this.state.w75 & ~ this.state.w27;
        this.state.w71 = this.state.w75 & ~ this.state.w121;
        this.state.w97 = this.state.w75 ^ this.state.w27;
        this.state.w97 = this.state.w97 ^ this.state.w121;
        this.state.w139 = this.state.w51 & ~ this.state.w75;
        this.state.w107 = this.state.w121 | this.state.w139;
        this.state.w107 = this.state.w51 ^ this.state.w107;
        this.state.w133 = this.state.w139 ^ this.state.w27;
        this.state.w133 = this.state.w133 & ~ this.state.w121;
        this.state.w133 = this.state.w157 ^ this.state.w133;
        this.state.w65 = this.state.w139 ^ this.state.w65;
        this.state.w65 = this.state.w65 & ~ this.state.w121;
        this.state.w65 = this.state.w51 ^ this.state.w65;
        this.state.w139 = this.state.w75 & ~ this.state.w27;
        this.state.w157 = this.state.w27 | this.state.w75;
        this.state.w76 = this.state.w157 ^ this.state.w76;
        this.state.w157 = this.state.w51 & ~ this.state.w27;
        this.state.w162 = this.state.w51 & this.state.w5;
        this.state.w67 = this.state.w5 ^ this.state.w51;
        this.state.w85 = this.state.w67 & ~ this.state.w27;
        this.state.w85 = this.state.w162 ^ this.state.w85;
        this.state.w161 = this.state.w85 ^ this.state.w161;
        this.state.w85 = this.state.w67 & ~ this.state.w27;
        this.state.w85 = this.state.w75 ^ this.state.w85;
        this.state.w157 = this.state.w67 ^ this.state.w157;
        this.state.w157 = this.state.w121 | this.state.w157;
        // w75 is reassigned as w5 & ~w51, so w75 | w51 below reduces to w5 | w51; the earlier w51
        // & ~w5 value is no longer read after this point.
        this.state.w75 = this.state.w5 & ~ this.state.w51;
        this.state.w162 = this.state.w27 | this.state.w75;
        this.state.w162 = this.state.w67 ^ this.state.w162;
        this.state.w157 = this.state.w162 ^ this.state.w157;
        this.state.w162 = this.state.w27 | this.state.w75;
        this.state.w162 = this.state.w5 ^ this.state.w162;
        this.state.w152 = this.state.w121 | this.state.w162;
        this.state.w71 = this.state.w162 ^ this.state.w71;
        this.state.w162 = this.state.w75 | this.state.w51;
        this.state.w136 = this.state.w162 & ~ this.state.w27;
        this.state.w130 = this.state.w136 ^ this.state.w130;
        this.state.w59 = this.state.w136 ^ this.state.w59;
        this.state.w136 = this.state.w162 & ~ this.state.w27;
        this.state.w136 = this.state.w51 ^ this.state.w136;
        this.state.w152 = this.state.w136 ^ this.state.w152;
        // w162 & ~w27 is computed again because w136 was XORed with w51 just above; this copy is
        // XORed with w67 and ORed with w121 instead.
        this.state.w136 = this.state.w162 & ~ this.state.w27;
        this.state.w136 = this.state.w67 ^ this.state.w136;
        this.state.w136 = this.state.w121 | this.state.w136;
        this.state.w139 = this.state.w162 ^ this.state.w139;
        this.state.w136 = this.state.w139 ^ this.state.w136;
        this.state.w139 = this.state.w75 & ~ this.state.w27;
        this.state.w139 = this.state.w67 ^ this.state.w139;
        this.state.w139 = this.state.w121 | this.state.w139;
        this.state.w139 = this.state.w142 ^ this.state.w139;
        // w108 ends as w75 ^ (w51 & ~w5 & ~w27) ^ w121, with w75 here being w5 & ~w51.
        this.state.w108 = this.state.w75 ^ this.state.w108;
        this.state.w108 = this.state.w108 ^ this.state.w121;
        // w1 and w25 are updated in place as AND-NOT chains from w17 and w33; the result, via w80,
        // is ORed with w63, XORed with w103 and folded into w12, which then drives the block up to
        // the w63 update.
        this.state.w1 = this.state.w17 & ~ this.state.w1;
        this.state.w25 = this.state.w1 & ~ this.state.w25;
        this.state.w25 = this.state.w33 & ~ this.state.w25;
        this.state.w80 = this.state.w25 ^ this.state.w80;
        this.state.w80 = this.state.w80 | this.state.w63;
        this.state.w80 = this.state.w103 ^ this.state.w80;
        this.state.w12 = this.state.w80 ^ this.state.w12;
        // w80 keeps only bits of w12 where both w101 and w36 are 0; it is completed later by XOR
        // with w129.
        this.state.w80 = this.state.w12 & ~ this.state.w101;
        this.state.w80 = this.state.w80 & ~ this.state.w36;
        this.state.w103 = this.state.w12 & this.state.w4;
        this.state.w103 = this.state.w20 ^ this.state.w103;
        this.state.w25 = this.state.w4 ^ this.state.w12;
        // (w12 & ~w112) ^ w112 equals w12 | w112, which is then ORed with w36.
        this.state.w33 = this.state.w12 & ~ this.state.w112;
        this.state.w33 = this.state.w112 ^ this.state.w33;
        this.state.w33 = this.state.w33 | this.state.w36;
        this.state.w1 = this.state.w12 & this.state.w4;
        this.state.w1 = this.state.w70 ^ this.state.w1;
        this.state.w70 = this.state.w12 & ~ this.state.w146;
        this.state.w70 = this.state.w112 ^ this.state.w70;
        // w17 reads w70 | w36 before the line after next rewrites w70 with the same OR, so w17 and
        // w70 start from one value and differ only in the XOR that follows, w25 for one and w1 for
        // the other.
        this.state.w17 = this.state.w70 | this.state.w36;
        this.state.w17 = this.state.w25 ^ this.state.w17;
        this.state.w70 = this.state.w70 | this.state.w36;
        this.state.w70 = this.state.w1 ^ this.state.w70;
        this.state.w70 = this.state.w28 | this.state.w70;
        this.state.w1 = this.state.w12 & ~ this.state.w20;
        this.state.w1 = this.state.w98 ^ this.state.w1;
        this.state.w33 = this.state.w1 ^ this.state.w33;
        this.state.w104 = this.state.w12 & this.state.w104;
        this.state.w104 = this.state.w36 | this.state.w104;
        this.state.w1 = this.state.w12 & ~ this.state.w4;
        this.state.w1 = this.state.w146 ^ this.state.w1;
        this.state.w104 = this.state.w1 ^ this.state.w104;
        this.state.w70 = this.state.w104 ^ this.state.w70;
        this.state.w129 = this.state.w12 & ~ this.state.w129;
        this.state.w129 = this.state.w101 ^ this.state.w129;
        this.state.w80 = this.state.w129 ^ this.state.w80;
        // w129 is rebuilt from w12 & ~w146 after its first value was folded into w80; it is then
        // gated by w36 and w28 and XORed with w17.
        this.state.w129 = this.state.w12 & ~ this.state.w146;
        this.state.w129 = this.state.w129 & ~ this.state.w36;
        this.state.w129 = this.state.w103 ^ this.state.w129;
        this.state.w129 = this.state.w129 & ~ this.state.w28;
        this.state.w129 = this.state.w17 ^ this.state.w129;
        this.state.w146 = this.state.w12 & this.state.w146;
        this.state.w146 = this.state.w112 ^ this.state.w146;
        this.state.w77 = this.state.w146 ^ this.state.w77;
        this.state.w77 = this.state.w28 | this.state.w77;
        this.state.w77 = this.state.w33 ^ this.state.w77;
        // w63 takes the XOR of the w33 chain; the lines after it use w63 with w31 and w39, gated
        // by w55 and w47.
        this.state.w33 = this.state.w58 & ~ this.state.w77;
        this.state.w33 = this.state.w70 ^ this.state.w33;
        this.state.w63 = this.state.w33 ^ this.state.w63;
        this.state.w33 = this.state.w31 & ~ this.state.w63;
        this.state.w112 = this.state.w39 & ~ this.state.w33;
        this.state.w17 = this.state.w33 ^ this.state.w39;
        this.state.w17 = this.state.w17 & ~ this.state.w55;
        this.state.w103 = this.state.w39 & this.state.w33;
        this.state.w103 = this.state.w103 & ~ this.state.w55;
        this.state.w103 = this.state.w33 ^ this.state.w103;
        // w101 = w31 & ~w33, and (w39 & ~w101) ^ w101 equals w39 | w101, held in w104.
        this.state.w101 = this.state.w31 & ~ this.state.w33;
        this.state.w104 = this.state.w39 & ~ this.state.w101;
        this.state.w104 = this.state.w101 ^ this.state.w104;
        this.state.w101 = this.state.w39 & ~ this.state.w101;
        this.state.w101 = this.state.w55 | this.state.w101;
        this.state.w1 = this.state.w39 & ~ this.state.w33;
        // w98 = w63 ^ w31 is read into w25, w142, w67 and w112 before it is itself rebuilt as (w39
        // & ~w98) ^ w33.
        this.state.w98 = this.state.w63 ^ this.state.w31;
        this.state.w25 = this.state.w39 & this.state.w98;
        this.state.w25 = this.state.w33 ^ this.state.w25;
        this.state.w142 = this.state.w39 & this.state.w98;
        this.state.w67 = this.state.w98 ^ this.state.w39;
        this.state.w67 = this.state.w67 & ~ this.state.w55;
        this.state.w112 = this.state.w98 ^ this.state.w112;
        this.state.w101 = this.state.w112 ^ this.state.w101;
        this.state.w98 = this.state.w39 & ~ this.state.w98;
        this.state.w98 = this.state.w33 ^ this.state.w98;
        this.state.w48 = this.state.w98 ^ this.state.w48;
        this.state.w48 = this.state.w47 & ~ this.state.w48;
        this.state.w98 = this.state.w63 & this.state.w31;
        this.state.w98 = this.state.w39 & this.state.w98;
        this.state.w98 = this.state.w31 ^ this.state.w98;
        this.state.w98 = this.state.w55 | this.state.w98;
        this.state.w33 = this.state.w39 & ~ this.state.w63;
        this.state.w98 = this.state.w33 ^ this.state.w98;
        // w12 is updated only after every read of its earlier value in the block above; its new
        // value is next read as w12 & w4.
        this.state.w124 = this.state.w63 & ~ this.state.w124;
        this.state.w124 = this.state.w64 ^ this.state.w124;
        this.state.w12 = this.state.w124 ^ this.state.w12;
        this.state.w164 = this.state.w164 & ~ this.state.w63;
        this.state.w164 = this.state.w86 ^ this.state.w164;
        // w30 is updated again here, after the reads in the earlier blocks; the w60 lines and the
        // w22 block further down read this new value.
        this.state.w30 = this.state.w164 ^ this.state.w30;
        this.state.w164 = this.state.w63 | this.state.w31;
        this.state.w118 = this.state.w164 ^ this.state.w118;
        this.state.w124 = this.state.w55 & ~ this.state.w118;
        this.state.w124 = this.state.w104 ^ this.state.w124;
        this.state.w124 = this.state.w47 & ~ this.state.w124;
        this.state.w118 = this.state.w55 | this.state.w118;
        this.state.w64 = this.state.w55 & ~ this.state.w164;
        this.state.w64 = this.state.w112 ^ this.state.w64;
        this.state.w64 = this.state.w47 & this.state.w64;
        this.state.w112 = this.state.w39 & this.state.w63;
        this.state.w111 = this.state.w63 & ~ this.state.w111;
        this.state.w111 = this.state.w86 ^ this.state.w111;
        // w26 takes the XOR of the w111 chain. Paired with w34 it then yields w86 = w34 ^ w26, w33
        // = w34 & w26, w162 = w34 & ~w26, w160 = w26 & ~w34, and both w114 and w92 as w26 | w34,
        // since w26 | (w34 & ~w26) reduces to that OR.
        this.state.w26 = this.state.w111 ^ this.state.w26;
        this.state.w111 = this.state.w50 & this.state.w26;
        this.state.w86 = this.state.w34 ^ this.state.w26;
        this.state.w33 = this.state.w34 & this.state.w26;
        this.state.w162 = this.state.w34 & ~ this.state.w26;
        this.state.w114 = this.state.w26 | this.state.w162;
        this.state.w160 = this.state.w26 & ~ this.state.w34;
        this.state.w92 = this.state.w26 | this.state.w34;
        this.state.w68 = this.state.w39 & ~ this.state.w63;
        this.state.w68 = this.state.w63 ^ this.state.w68;
        this.state.w116 = this.state.w68 & ~ this.state.w55;
        this.state.w158 = this.state.w63 & this.state.w158;
        this.state.w158 = this.state.w18 ^ this.state.w158;
        this.state.w40 = this.state.w158 ^ this.state.w40;
        this.state.w123 = this.state.w63 ^ this.state.w123;
        this.state.w91 = this.state.w123 ^ this.state.w91;
        this.state.w67 = this.state.w123 ^ this.state.w67;
        this.state.w67 = this.state.w47 & this.state.w67;
        this.state.w67 = this.state.w91 ^ this.state.w67;
        this.state.w91 = this.state.w63 & ~ this.state.w31;
        this.state.w142 = this.state.w91 ^ this.state.w142;
        this.state.w17 = this.state.w142 ^ this.state.w17;
        this.state.w48 = this.state.w17 ^ this.state.w48;
        this.state.w125 = this.state.w91 ^ this.state.w125;
        this.state.w125 = this.state.w125 & ~ this.state.w55;
        this.state.w125 = this.state.w25 ^ this.state.w125;
        this.state.w125 = this.state.w47 & this.state.w125;
        this.state.w125 = this.state.w103 ^ this.state.w125;
        this.state.w125 = this.state.w89 | this.state.w125;
        this.state.w112 = this.state.w91 ^ this.state.w112;
        this.state.w112 = this.state.w47 & ~ this.state.w112;
        this.state.w112 = this.state.w101 ^ this.state.w112;
        this.state.w125 = this.state.w112 ^ this.state.w125;
        // w8 takes the XOR of the w125 chain; w125 is then reused, and (w39 & w91) ^ w91 reduces
        // to w91 & ~w39.
        this.state.w8 = this.state.w125 ^ this.state.w8;
        this.state.w125 = this.state.w39 & this.state.w91;
        this.state.w125 = this.state.w91 ^ this.state.w125;
        this.state.w125 = this.state.w125 & ~ this.state.w55;
        this.state.w125 = this.state.w164 ^ this.state.w125;
        this.state.w124 = this.state.w125 ^ this.state.w124;
        this.state.w124 = this.state.w124 & ~ this.state.w89;
        this.state.w124 = this.state.w48 ^ this.state.w124;
        this.state.w124 = this.state.w124 ^ this.state.w58;
        this.state.w1 = this.state.w91 ^ this.state.w1;
        this.state.w116 = this.state.w1 ^ this.state.w116;
        this.state.w64 = this.state.w116 ^ this.state.w64;
        this.state.w91 = this.state.w31 | this.state.w91;
        this.state.w116 = this.state.w91 ^ this.state.w39;
        this.state.w116 = this.state.w116 & ~ this.state.w55;
        this.state.w116 = this.state.w68 ^ this.state.w116;
        this.state.w116 = this.state.w47 & ~ this.state.w116;
        this.state.w116 = this.state.w98 ^ this.state.w116;
        this.state.w116 = this.state.w89 | this.state.w116;
        this.state.w116 = this.state.w67 ^ this.state.w116;
        // w60 takes the XOR of the w116 chain, and (w30 | w60) ^ w60 then reduces to w30 & ~w60.
        // w68 and w48 each receive w60 & ~w30 and are later XORed with w22 and with w60 | w22
        // respectively.
        this.state.w60 = this.state.w116 ^ this.state.w60;
        this.state.w116 = this.state.w30 | this.state.w60;
        this.state.w116 = this.state.w60 ^ this.state.w116;
        this.state.w67 = this.state.w60 & ~ this.state.w30;
        this.state.w98 = this.state.w60 & ~ this.state.w122;
        this.state.w68 = this.state.w60 & ~ this.state.w30;
        this.state.w1 = this.state.w30 | this.state.w60;
        this.state.w48 = this.state.w60 & ~ this.state.w30;
        this.state.w91 = this.state.w39 & this.state.w91;
        this.state.w91 = this.state.w164 ^ this.state.w91;
        this.state.w118 = this.state.w91 ^ this.state.w118;
        this.state.w118 = this.state.w47 & this.state.w118;
        this.state.w91 = this.state.w55 | this.state.w91;
        this.state.w91 = this.state.w104 ^ this.state.w91;
        this.state.w118 = this.state.w91 ^ this.state.w118;
        this.state.w118 = this.state.w118 & ~ this.state.w89;
        this.state.w118 = this.state.w64 ^ this.state.w118;
        // w10 takes the XOR of the w118 chain; its new value later gates the w2 and w105 products
        // through AND, OR and AND-NOT.
        this.state.w10 = this.state.w118 ^ this.state.w10;
        this.state.w77 = this.state.w77 & ~ this.state.w58;
        this.state.w77 = this.state.w70 ^ this.state.w77;
        // w53 takes the XOR of the w77 chain and is then combined with w29, w45, w110, w145, w78
        // and w37 in the lines up to the w22 update.
        this.state.w53 = this.state.w77 ^ this.state.w53;
        this.state.w77 = this.state.w29 ^ this.state.w53;
        this.state.w77 = this.state.w77 & ~ this.state.w37;
        this.state.w70 = this.state.w53 & this.state.w110;
        this.state.w70 = this.state.w70 & ~ this.state.w37;
        this.state.w118 = this.state.w53 & this.state.w145;
        this.state.w118 = this.state.w78 ^ this.state.w118;
        this.state.w118 = this.state.w118 & ~ this.state.w37;
        this.state.w64 = this.state.w53 & this.state.w78;
        this.state.w64 = this.state.w78 ^ this.state.w64;
        this.state.w91 = this.state.w53 & ~ this.state.w29;
        this.state.w91 = this.state.w91 & this.state.w37;
        this.state.w104 = this.state.w53 & ~ this.state.w45;
        this.state.w113 = this.state.w104 ^ this.state.w113;
        this.state.w113 = this.state.w61 & this.state.w113;
        this.state.w104 = this.state.w53 & ~ this.state.w45;
        this.state.w104 = this.state.w94 ^ this.state.w104;
        this.state.w118 = this.state.w104 ^ this.state.w118;
        this.state.w113 = this.state.w118 ^ this.state.w113;
        this.state.w113 = this.state.w113 | this.state.w7;
        this.state.w118 = this.state.w95 ^ this.state.w53;
        this.state.w118 = this.state.w118 ^ this.state.w37;
        this.state.w104 = this.state.w53 & ~ this.state.w29;
        this.state.w104 = this.state.w29 ^ this.state.w104;
        this.state.w164 = this.state.w104 & ~ this.state.w37;
        this.state.w164 = this.state.w78 ^ this.state.w164;
        this.state.w104 = this.state.w37 | this.state.w104;
        this.state.w104 = this.state.w53 ^ this.state.w104;
        this.state.w104 = this.state.w61 & this.state.w104;
        this.state.w104 = this.state.w164 ^ this.state.w104;
        this.state.w113 = this.state.w104 ^ this.state.w113;
        // w2 takes the XOR of the w113 chain; w113, w104 and w125 each get w2 & ~w149, and w125 is
        // turned into w2 ^ (w2 & ~w149), which is w2 & w149.
        this.state.w2 = this.state.w113 ^ this.state.w2;
        this.state.w113 = this.state.w2 & ~ this.state.w149;
        this.state.w104 = this.state.w2 & ~ this.state.w149;
        this.state.w164 = this.state.w162 & this.state.w2;
        this.state.w164 = this.state.w10 | this.state.w164;
        this.state.w125 = this.state.w2 & ~ this.state.w149;
        this.state.w125 = this.state.w2 ^ this.state.w125;
        this.state.w112 = this.state.w86 & ~ this.state.w2;
        this.state.w101 = this.state.w2 & ~ this.state.w160;
        this.state.w101 = this.state.w101 & ~ this.state.w10;
        this.state.w103 = this.state.w53 & ~ this.state.w29;
        this.state.w103 = this.state.w110 ^ this.state.w103;
        this.state.w73 = this.state.w103 ^ this.state.w73;
        this.state.w73 = this.state.w61 & this.state.w73;
        this.state.w103 = this.state.w53 & this.state.w110;
        this.state.w103 = this.state.w78 ^ this.state.w103;
        this.state.w25 = this.state.w53 & this.state.w45;
        this.state.w91 = this.state.w25 ^ this.state.w91;
        this.state.w91 = this.state.w61 & this.state.w91;
        this.state.w91 = this.state.w70 ^ this.state.w91;
        this.state.w91 = this.state.w7 | this.state.w91;
        this.state.w25 = this.state.w37 | this.state.w25;
        this.state.w25 = this.state.w64 ^ this.state.w25;
        this.state.w73 = this.state.w25 ^ this.state.w73;
        this.state.w95 = this.state.w53 & this.state.w95;
        this.state.w95 = this.state.w29 ^ this.state.w95;
        this.state.w69 = this.state.w95 ^ this.state.w69;
        this.state.w69 = this.state.w61 & ~ this.state.w69;
        this.state.w145 = this.state.w145 ^ this.state.w53;
        this.state.w95 = this.state.w53 & ~ this.state.w110;
        this.state.w95 = this.state.w143 ^ this.state.w95;
        this.state.w95 = this.state.w37 & ~ this.state.w95;
        this.state.w95 = this.state.w103 ^ this.state.w95;
        this.state.w87 = this.state.w95 ^ this.state.w87;
        this.state.w91 = this.state.w87 ^ this.state.w91;
        // w4 takes the XOR of the w91 chain, and the lines that follow form products of w4 with
        // w26 and w50.
        this.state.w4 = this.state.w91 ^ this.state.w4;
        this.state.w91 = this.state.w12 & this.state.w4;
        this.state.w87 = this.state.w4 & this.state.w26;
        this.state.w95 = this.state.w50 & this.state.w87;
        this.state.w111 = this.state.w87 ^ this.state.w111;
        // w143 = w4 & ~w26, and w4 & ~w143 reduces to w4 & w26, the value already in w87; w25
        // holds its own copy because it is masked into w64 and XORed into w87 before being
        // reassigned.
        this.state.w143 = this.state.w4 & ~ this.state.w26;
        this.state.w25 = this.state.w4 & ~ this.state.w143;
        this.state.w64 = this.state.w50 & ~ this.state.w25;
        this.state.w70 = this.state.w50 & ~ this.state.w143;
        this.state.w17 = this.state.w50 & this.state.w143;
        this.state.w142 = this.state.w50 & this.state.w143;
        this.state.w123 = this.state.w50 & this.state.w143;
        this.state.w123 = this.state.w26 ^ this.state.w123;
        this.state.w95 = this.state.w143 ^ this.state.w95;
        this.state.w158 = this.state.w50 & this.state.w143;
        // w143 is read into w70, w17, w142, w123, w95 and w158 before it is replaced here, so
        // those lines must stay above this one.
        this.state.w143 = this.state.w50 & ~ this.state.w143;
        this.state.w143 = this.state.w26 ^ this.state.w143;
        // (w50 & ~w4) ^ w4 equals w50 | w4.
        this.state.w18 = this.state.w50 & ~ this.state.w4;
        this.state.w18 = this.state.w4 ^ this.state.w18;
        this.state.w140 = this.state.w26 ^ this.state.w4;
        this.state.w70 = this.state.w140 ^ this.state.w70;
        this.state.w120 = this.state.w50 & ~ this.state.w140;
        this.state.w120 = this.state.w87 ^ this.state.w120;
        this.state.w87 = this.state.w50 & this.state.w140;
        this.state.w87 = this.state.w25 ^ this.state.w87;
        this.state.w25 = this.state.w26 | this.state.w4;
        this.state.w158 = this.state.w25 ^ this.state.w158;
        this.state.w64 = this.state.w25 ^ this.state.w64;
        this.state.w141 = this.state.w50 & ~ this.state.w4;
        this.state.w141 = this.state.w140 ^ this.state.w141;
        this.state.w79 = this.state.w50 & ~ this.state.w4;
        this.state.w79 = this.state.w25 ^ this.state.w79;
        this.state.w25 = this.state.w26 & ~ this.state.w4;
        this.state.w147 = this.state.w50 & this.state.w25;
        this.state.w142 = this.state.w25 ^ this.state.w142;
        // w25 is w26 & ~w4 here, so w25 | w4 reduces to w26 | w4; w128 and w131 both take w50 &
        // w137 and are XORed with w140 and w26 respectively.
        this.state.w137 = this.state.w25 | this.state.w4;
        this.state.w128 = this.state.w50 & this.state.w137;
        this.state.w128 = this.state.w140 ^ this.state.w128;
        this.state.w131 = this.state.w50 & this.state.w137;
        this.state.w131 = this.state.w26 ^ this.state.w131;
        this.state.w154 = this.state.w53 & ~ this.state.w94;
        this.state.w154 = this.state.w78 ^ this.state.w154;
        this.state.w154 = this.state.w37 | this.state.w154;
        this.state.w154 = this.state.w103 ^ this.state.w154;
        this.state.w69 = this.state.w154 ^ this.state.w69;
        this.state.w69 = this.state.w69 & ~ this.state.w7;
        this.state.w69 = this.state.w73 ^ this.state.w69;
        // w16 takes the XOR of the w69 chain; with w32 it then forms w16 | w32 (as (w16 & ~w32) ^
        // w32), w16 & ~w32, w32 ^ w16 and w16 & w32.
        this.state.w16 = this.state.w69 ^ this.state.w16;
        this.state.w69 = this.state.w16 & ~ this.state.w32;
        this.state.w69 = this.state.w32 ^ this.state.w69;
        this.state.w73 = this.state.w16 & ~ this.state.w32;
        this.state.w154 = this.state.w32 ^ this.state.w16;
        this.state.w103 = this.state.w16 & this.state.w32;
        this.state.w94 = this.state.w53 & ~ this.state.w94;
        this.state.w94 = this.state.w110 ^ this.state.w94;
        this.state.w77 = this.state.w94 ^ this.state.w77;
        this.state.w94 = this.state.w61 & ~ this.state.w77;
        this.state.w94 = this.state.w118 ^ this.state.w94;
        this.state.w77 = this.state.w61 & this.state.w77;
        this.state.w118 = this.state.w45 ^ this.state.w53;
        this.state.w118 = this.state.w118 & ~ this.state.w37;
        this.state.w118 = this.state.w145 ^ this.state.w118;
        this.state.w77 = this.state.w118 ^ this.state.w77;
        this.state.w77 = this.state.w77 & ~ this.state.w7;
        this.state.w77 = this.state.w94 ^ this.state.w77;
        // w22 takes the XOR of the w77 chain, and the lines up to the w88 update form products of
        // w22 and w60 combined with w30. For example w77 & ~w60 with w77 = w60 | w22 reduces to
        // w22 & ~w60.
        this.state.w22 = this.state.w77 ^ this.state.w22;
        this.state.w77 = this.state.w60 | this.state.w22;
        this.state.w48 = this.state.w77 ^ this.state.w48;
        this.state.w94 = this.state.w77 & ~ this.state.w60;
        this.state.w94 = this.state.w30 | this.state.w94;
        this.state.w118 = this.state.w22 & this.state.w60;
        this.state.w145 = this.state.w30 | this.state.w118;
        this.state.w145 = this.state.w77 ^ this.state.w145;
        this.state.w110 = this.state.w30 | this.state.w118;
        this.state.w78 = this.state.w60 & ~ this.state.w118;
        this.state.w132 = this.state.w78 ^ this.state.w30;
        this.state.w68 = this.state.w22 ^ this.state.w68;
        this.state.w82 = this.state.w22 ^ this.state.w60;
        this.state.w81 = this.state.w30 | this.state.w82;
        this.state.w81 = this.state.w118 ^ this.state.w81;
        this.state.w102 = this.state.w82 & ~ this.state.w30;
        this.state.w102 = this.state.w77 ^ this.state.w102;
        this.state.w77 = this.state.w22 & ~ this.state.w60;
        this.state.w110 = this.state.w77 ^ this.state.w110;
        this.state.w56 = this.state.w77 & ~ this.state.w30;
        this.state.w56 = this.state.w60 ^ this.state.w56;
        // w119 and w77 both receive w77 & ~w30, with w77 at this point holding w22 & ~w60; w119
        // keeps it while w77 is then XORed with w82.
        this.state.w119 = this.state.w77 & ~ this.state.w30;
        this.state.w77 = this.state.w77 & ~ this.state.w30;
        this.state.w77 = this.state.w82 ^ this.state.w77;
        // w88 becomes (w28 | (w146 ^ w88)) ^ w80, and w80 is then reused as (w58 & ~w88) ^ w129,
        // which is XORed into w49.
        this.state.w88 = this.state.w146 ^ this.state.w88;
        this.state.w88 = this.state.w28 | this.state.w88;
        this.state.w88 = this.state.w80 ^ this.state.w88;
        this.state.w80 = this.state.w58 & ~ this.state.w88;
        this.state.w80 = this.state.w129 ^ this.state.w80;
        this.state.w49 = this.state.w80 ^ this.state.w49;
        this.state.w138 = this.state.w49 | this.state.w138;
        this.state.w138 = this.state.w99 ^ this.state.w138;
        this.state.w138 = this.state.w134 | this.state.w138;
        this.state.w72 = this.state.w49 | this.state.w72;
        this.state.w72 = this.state.w127 ^ this.state.w72;
        this.state.w150 = this.state.w49 | this.state.w150;
        this.state.w150 = this.state.w66 ^ this.state.w150;
        this.state.w150 = this.state.w150 & ~ this.state.w134;
        this.state.w144 = this.state.w144 & ~ this.state.w49;
        this.state.w144 = this.state.w100 ^ this.state.w144;
        this.state.w74 = this.state.w49 | this.state.w74;
        this.state.w74 = this.state.w106 ^ this.state.w74;
        this.state.w74 = this.state.w134 | this.state.w74;
        this.state.w74 = this.state.w144 ^ this.state.w74;
        // w14 takes the XOR of w74; the next two lines read the new w14, while the earlier w78,
        // w96, w75 and w65 gates used its previous value.
        this.state.w14 = this.state.w74 ^ this.state.w14;
        this.state.w74 = this.state.w14 | this.state.w30;
        this.state.w144 = this.state.w1 & ~ this.state.w14;
        this.state.w155 = this.state.w49 | this.state.w155;
        this.state.w155 = this.state.w163 ^ this.state.w155;
        this.state.w138 = this.state.w155 ^ this.state.w138;
        // w0 takes the XOR of w138, and its new value is then paired with w54: w54 & ~w0 is
        // written into five words and w54 & w0 into two, with w127 and w100 further combined with
        // w30.
        this.state.w0 = this.state.w138 ^ this.state.w0;
        this.state.w138 = this.state.w32 & ~ this.state.w0;
        this.state.w138 = this.state.w8 & ~ this.state.w138;
        this.state.w155 = this.state.w54 & ~ this.state.w0;
        this.state.w163 = this.state.w54 & ~ this.state.w0;
        this.state.w106 = this.state.w54 & this.state.w0;
        this.state.w100 = this.state.w54 & this.state.w0;
        this.state.w100 = this.state.w30 & ~ this.state.w100;
        this.state.w66 = this.state.w54 & ~ this.state.w0;
        // w73, holding w16 & ~w32, and w154, holding w32 ^ w16, are both narrowed by w0 here.
        this.state.w73 = this.state.w0 & this.state.w73;
        this.state.w154 = this.state.w154 & ~ this.state.w0;
        this.state.w127 = this.state.w54 & ~ this.state.w0;
        this.state.w127 = this.state.w127 & this.state.w30;
        this.state.w99 = this.state.w54 & ~ this.state.w0;
        this.state.w13 = this.state.w13 & ~ this.state.w49;
        this.state.w13 = this.state.w153 ^ this.state.w13;
        this.state.w13 = this.state.w134 | this.state.w13;
        this.state.w13 = this.state.w72 ^ this.state.w13;
        // w36 takes the XOR of the w13 chain; its earlier reads as a gate in the w12 block used
        // the previous value.
        this.state.w36 = this.state.w13 ^ this.state.w36;
        this.state.w151 = this.state.w151 & ~ this.state.w49;
        this.state.w151 = this.state.w126 ^ this.state.w151;
        this.state.w150 = this.state.w151 ^ this.state.w150;
        // w105 takes the XOR of the w150 chain. The lines up to the w164 update combine w105 with
        // the w34 and w26 products formed earlier, with w2 and w10 used as gates.
        this.state.w105 = this.state.w150 ^ this.state.w105;
        this.state.w150 = this.state.w105 & this.state.w160;
        this.state.w150 = this.state.w150 & ~ this.state.w2;
        this.state.w151 = this.state.w160 ^ this.state.w105;
        this.state.w151 = this.state.w2 | this.state.w151;
        this.state.w126 = this.state.w105 & this.state.w34;
        this.state.w126 = this.state.w33 ^ this.state.w126;
        this.state.w33 = this.state.w126 & ~ this.state.w2;
        this.state.w13 = this.state.w105 & this.state.w114;
        this.state.w13 = this.state.w2 | this.state.w13;
        this.state.w72 = this.state.w105 & ~ this.state.w92;
        this.state.w72 = this.state.w86 ^ this.state.w72;
        this.state.w112 = this.state.w72 ^ this.state.w112;
        this.state.w112 = this.state.w112 & ~ this.state.w10;
        this.state.w112 = this.state.w150 ^ this.state.w112;
        this.state.w150 = this.state.w105 & ~ this.state.w34;
        this.state.w150 = this.state.w86 ^ this.state.w150;
        this.state.w13 = this.state.w150 ^ this.state.w13;
        this.state.w150 = this.state.w105 & this.state.w34;
        this.state.w150 = this.state.w34 ^ this.state.w150;
        this.state.w150 = this.state.w2 | this.state.w150;
        this.state.w162 = this.state.w105 & this.state.w162;
        this.state.w151 = this.state.w162 ^ this.state.w151;
        this.state.w151 = this.state.w151 | this.state.w10;
        this.state.w162 = this.state.w105 & this.state.w34;
        this.state.w162 = this.state.w160 ^ this.state.w162;
        this.state.w162 = this.state.w162 & ~ this.state.w2;
        this.state.w162 = this.state.w126 ^ this.state.w162;
        this.state.w162 = this.state.w162 & ~ this.state.w10;
        this.state.w162 = this.state.w13 ^ this.state.w162;
        // w13 is reassigned only after its previous value was read into w162; it becomes w10 & (w2
        // | w105) and is XORed with w150 a few lines down.
        this.state.w13 = this.state.w2 | this.state.w105;
        this.state.w13 = this.state.w10 & this.state.w13;
        this.state.w126 = this.state.w105 & ~ this.state.w86;
        this.state.w126 = this.state.w34 ^ this.state.w126;
        this.state.w153 = this.state.w2 | this.state.w126;
        this.state.w80 = this.state.w105 & ~ this.state.w34;
        this.state.w80 = this.state.w2 | this.state.w80;
        this.state.w80 = this.state.w126 ^ this.state.w80;
        this.state.w92 = this.state.w105 & ~ this.state.w92;
        this.state.w92 = this.state.w160 ^ this.state.w92;
        this.state.w126 = this.state.w105 & this.state.w160;
        this.state.w126 = this.state.w26 ^ this.state.w126;
        this.state.w126 = this.state.w2 | this.state.w126;
        this.state.w126 = this.state.w72 ^ this.state.w126;
        this.state.w101 = this.state.w126 ^ this.state.w101;
        this.state.w126 = this.state.w105 & ~ this.state.w26;
        this.state.w126 = this.state.w86 ^ this.state.w126;
        this.state.w150 = this.state.w126 ^ this.state.w150;
        this.state.w13 = this.state.w150 ^ this.state.w13;
        this.state.w150 = this.state.w10 | this.state.w150;
        this.state.w150 = this.state.w80 ^ this.state.w150;
        this.state.w33 = this.state.w126 ^ this.state.w33;
        this.state.w33 = this.state.w33 | this.state.w10;
        this.state.w33 = this.state.w92 ^ this.state.w33;
        // w92 is reused as w105 & ~w160 after its previous value, w160 ^ (w105 & ~w92), was folded
        // into w33.
        this.state.w92 = this.state.w105 & ~ this.state.w160;
        this.state.w92 = this.state.w34 ^ this.state.w92;
        this.state.w92 = this.state.w92 & ~ this.state.w2;
        this.state.w151 = this.state.w92 ^ this.state.w151;
        this.state.w114 = this.state.w105 & this.state.w114;
        this.state.w114 = this.state.w160 ^ this.state.w114;
        this.state.w153 = this.state.w114 ^ this.state.w153;
        this.state.w164 = this.state.w153 ^ this.state.w164;
        // w58 is rebuilt from w88 with its old value as a mask, XORed with w129 and folded into
        // w35; the new w35 then drives the products with w19, w27 and w57 below.
        this.state.w58 = this.state.w88 & ~ this.state.w58;
        this.state.w58 = this.state.w129 ^ this.state.w58;
        this.state.w35 = this.state.w58 ^ this.state.w35;
        this.state.w161 = this.state.w35 | this.state.w161;
        this.state.w161 = this.state.w133 ^ this.state.w161;
        this.state.w161 = this.state.w161 & this.state.w43;
        this.state.w65 = this.state.w65 & ~ this.state.w35;
        this.state.w65 = this.state.w108 ^ this.state.w65;
        this.state.w75 = this.state.w35 | this.state.w75;
        this.state.w75 = this.state.w97 ^ this.state.w75;
        // w97 = w19 & ~w35, and w19 & ~w97 reduces to w19 & w35: with w19 = 1, w35 = 1 the first
        // is 0 and the second 1.
        this.state.w97 = this.state.w19 & ~ this.state.w35;
        this.state.w108 = this.state.w19 & ~ this.state.w97;
        this.state.w133 = this.state.w3 | this.state.w108;
        this.state.w58 = this.state.w27 | this.state.w108;
        this.state.w108 = this.state.w27 | this.state.w108;
        this.state.w108 = this.state.w57 & this.state.w108;
        this.state.w129 = this.state.w97 & ~ this.state.w27;
        this.state.w129 = this.state.w97 ^ this.state.w129;
        this.state.w129 = this.state.w57 & this.state.w129;
        this.state.w157 = this.state.w157 & ~ this.state.w35;
        this.state.w157 = this.state.w152 ^ this.state.w157;
        this.state.w161 = this.state.w157 ^ this.state.w161;
        // w6 takes the XOR of w161 after all the earlier lines that used w6 as a gate; (w6 | w122)
        // ^ w122 then reduces to w6 & ~w122.
        this.state.w6 = this.state.w161 ^ this.state.w6;
        this.state.w161 = this.state.w6 | this.state.w122;
        this.state.w161 = this.state.w122 ^ this.state.w161;
        this.state.w157 = this.state.w161 & this.state.w60;
        this.state.w161 = this.state.w161 & this.state.w60;
        this.state.w152 = this.state.w60 & ~ this.state.w6;
        this.state.w152 = this.state.w52 & ~ this.state.w152;
        this.state.w88 = this.state.w6 | this.state.w122;
        this.state.w153 = this.state.w88 & ~ this.state.w60;
        this.state.w88 = this.state.w60 | this.state.w88;
        this.state.w114 = this.state.w35 ^ this.state.w27;
        this.state.w114 = this.state.w57 & this.state.w114;
        this.state.w160 = this.state.w35 & ~ this.state.w27;
        this.state.w160 = this.state.w19 ^ this.state.w160;
        this.state.w160 = this.state.w57 & ~ this.state.w160;
        this.state.w160 = this.state.w19 ^ this.state.w160;
        this.state.w160 = this.state.w3 | this.state.w160;
        this.state.w160 = this.state.w129 ^ this.state.w160;
        this.state.w160 = this.state.w160 & ~ this.state.w11;
        this.state.w130 = this.state.w35 | this.state.w130;
        this.state.w130 = this.state.w59 ^ this.state.w130;
        this.state.w130 = this.state.w43 & ~ this.state.w130;
        this.state.w130 = this.state.w65 ^ this.state.w130;
        // w135 takes the XOR of w130 and then gates the w2 and w105 results: AND-NOT with w135
        // clears bits where it is 1, OR with w135 sets them, and the results are XORed into w39,
        // w45 and w134, or for w33 into w150 and w43.
        this.state.w135 = this.state.w130 ^ this.state.w135;
        this.state.w151 = this.state.w151 & ~ this.state.w135;
        this.state.w151 = this.state.w13 ^ this.state.w151;
        this.state.w39 = this.state.w151 ^ this.state.w39;
        this.state.w101 = this.state.w101 & ~ this.state.w135;
        this.state.w101 = this.state.w164 ^ this.state.w101;
        this.state.w45 = this.state.w101 ^ this.state.w45;
        this.state.w101 = this.state.w2 & ~ this.state.w135;
        this.state.w112 = this.state.w135 | this.state.w112;
        this.state.w112 = this.state.w162 ^ this.state.w112;
        this.state.w134 = this.state.w112 ^ this.state.w134;
        this.state.w33 = this.state.w135 | this.state.w33;
        this.state.w33 = this.state.w150 ^ this.state.w33;
        this.state.w33 = this.state.w33 ^ this.state.w43;
        this.state.w125 = this.state.w125 & ~ this.state.w135;
        this.state.w76 = this.state.w35 | this.state.w76;
        this.state.w76 = this.state.w107 ^ this.state.w76;
        this.state.w76 = this.state.w76 & this.state.w43;
        // w107 = w35 ^ w19 is folded into w159; w150 then takes w159 ^ w57 before w159 is widened
        // by ORing w57.
        this.state.w107 = this.state.w35 ^ this.state.w19;
        this.state.w159 = this.state.w107 ^ this.state.w159;
        this.state.w150 = this.state.w159 ^ this.state.w57;
        this.state.w159 = this.state.w57 | this.state.w159;
        this.state.w112 = this.state.w35 & ~ this.state.w19;
        this.state.w162 = this.state.w112 ^ this.state.w27;
        this.state.w162 = this.state.w162 ^ this.state.w57;
        this.state.w93 = this.state.w112 ^ this.state.w93;
        this.state.w108 = this.state.w93 ^ this.state.w108;
        this.state.w108 = this.state.w108 & ~ this.state.w3;
        this.state.w164 = this.state.w112 & ~ this.state.w27;
        this.state.w151 = this.state.w112 & ~ this.state.w27;
        this.state.w151 = this.state.w97 ^ this.state.w151;
        this.state.w58 = this.state.w112 ^ this.state.w58;
        // w13 reads w58, which holds w112 ^ (w27 | (w19 & w35)), before w58 is overwritten with
        // w57 & w58 a few lines below.
        this.state.w13 = this.state.w57 & ~ this.state.w58;
        this.state.w13 = this.state.w151 ^ this.state.w13;
        this.state.w108 = this.state.w13 ^ this.state.w108;
        this.state.w58 = this.state.w57 & this.state.w58;
        this.state.w13 = this.state.w35 & ~ this.state.w27;
        this.state.w13 = this.state.w97 ^ this.state.w13;
        this.state.w114 = this.state.w13 ^ this.state.w114;
        this.state.w114 = this.state.w114 & ~ this.state.w3;
        // w35 & ~w27 is recomputed for w13 because the copy made a few lines above was already
        // merged into w114; here it is used as a mask, so w13 becomes w57 & ~(w35 & ~w27).
        this.state.w13 = this.state.w35 & ~ this.state.w27;
        this.state.w13 = this.state.w57 & ~ this.state.w13;
        // w151 becomes (w27 | w35) ^ w97 with w97 still w19 & ~w35, and w130 is left holding that
        // value ORed with w57 when the method returns; every other word keeps the value it was
        // last given above.
        this.state.w151 = this.state.w27 | this.state.w35;
        this.state.w151 = this.state.w97 ^ this.state.w151;
        this.state.w130 = this.state.w151 | this.state.w57;
    }

    // Overload taking an extra byte that is ignored.
    // This constructor only delegates, so the extra byte has no effect on how the transform
    // behaves.
    StateBlockTransform(CipherState cipherState, byte ignored) {
        // Package-private, while the one-argument constructor is private, so instances are made
        // only by code in package com.
        this(cipherState);
    }
}
