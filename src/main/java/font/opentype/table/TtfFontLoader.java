package font.opentype.table;

import app.array.StringUtil;
import app.files.stream.ByteArrayStream;
import app.files.stream.EndOfStreamException;
import app.files.stream.PathUtil;
import app.files.stream.AsyncStream;
import app.collect.ObjectUtil;

/**
 * TrueType 폰트 파일을 로드한다.
 */
class TtfFontLoader extends FontParserBase {

  // 컨퍼넌트
  protected ParseNode font;
  protected FontSource source;
  protected TrueTypeFont3 result;
  /**
   * Created once per loader. decode never replaces it, so repeated decode calls on one loader
   * share this directory.
   */
  protected TrueTypeFont4 tableDirectory = TrueTypeFont4.create();
  /**
   * Selects the decode branch: 0 plain font file, 1 EOT or fntdata converted to TTF bytes, 2
   * dictionary with byte char strings, 3 other dictionary, 4 source is a MaxpTable.
   */
  private int state;

  /**
   * 기본 생성자를 초기화한다.
   */
  public TtfFontLoader() {
    state = 0;
  }

  /**
   * 지정한 테이블을 파싱한다.
   *
   * @param tableName TrueType Table의 Tag
   * @param table 파싱할 테이블(nullable)
   * @param reader 읽을 Stream
   * @param isRequired 필수 테이블 여부
   */
  protected static void parseTable(String tableName, FontTableSegment table, FontDataReader reader, boolean isRequired) {
    // 파싱 가능한 테이블인 경우
    if (table != null && ((table.getOffset() & 0xffffffffL) < reader.readInt64())) {
      // The offset is compared as unsigned 32-bit, so an int offset of 0xFFFFFFF0 counts as
      // 4294967280, not as negative. The reader position is saved and restored so the next table
      // starts from the same place whatever beforeLoad read.
      try {
        // Position 저장
        long current = reader.readPosition();

        // 파싱
        table.beforeLoad(reader);

        // Position 복원
        reader.seek(current);
      } catch(EndOfStreamException ex) {
        // At level 1 a truncated table is tolerated, and the return below then also skips the
        // required-table check.
        if (PlatformIds.getInstance().getLevel() != 1) {
          throw new FontException("Unexpected font parsing exception", ex);
        }
      }
      // 테이블 파싱 실패
      catch(RuntimeException ex2) { throw new TableFormatException(StringUtil.format("Parsing of table '{0}' has failed.", tableName), ex2); }
      // Reached on success or tolerated truncation, so an in-range table never counts as missing.
      return;
    }

    // 없거나 파싱할 수 없는 테이블의 경우 필수 테이블이면
    if (isRequired) {
      // 없는 경우 Exception 반환
      if (table == null) {
        // An absent required table and one that fails the offset test get different messages.
        throw new TableFormatException(StringUtil.format("The required table '{0}' was not found.", tableName));
      }
      // OutOfFile 되어 있으면 Exception 반환
      throw new TableFormatException(StringUtil.format("The required table '{0}' is out of file. The font file is broken.", tableName));
    }
  }

  @Override
  public FontProgram decode(FontSource input) {
    try {
      source = input;
      if (source == null) throw new FontCreationException("Font creation error. Could not find the font.");
        // Reset on every call so a value from an earlier decode cannot select the wrong branch.
        state = 0;
      if (input instanceof Row) {
        // CharStrings가 BytesToken인 경우
        if (((Row)source).getCharStrings() instanceof Row.BytesToken)
        {
          // TrueTypeFont3 타입으로 Fragment 생성
          result = new TrueTypeFont3(source, this.tableDirectory);

          // Font 정보 로드
          font = new GlyphMappingResolver((Row)source, result, this.tableDirectory);

          state = 2;
        }
        else {
          // Font Fragment 생성
          result = new TrueTypeFont3();

          state = 3;
        }
      }
      else {
        // 폰트 파일의 유형과 경로
        String subType = null;
        FontFile fontFile = null;
        // With a single entry and no path, the type is the last dot segment of the lowercased base
        // name. It is set only when the data is a FileFontSource.
        if (source.getSubtables().length == 1 && source.getSubtables()[0].getPath() == null) {
          FileFontSource fFS = ObjectUtil.cast(source.getSubtables()[0].getData(), FileFontSource.class);
          if (fFS != null) {
            subType = StringUtil.lastSegment(StringUtil.toLower(PathUtil.getBaseName(fFS.getPath())), '.');
          }

          // 폰트 파일
          fontFile = source.getSubtables()[0];
        }
        else {
          // 폰트 파일 검색
          for (int i = source.getSubtables().length - 1; i >= 0; --i) {
            // Walking from the end means the lowest-index match is assigned last and wins. subType
            // holds the whole path, which the extension checks below accept.
            if (StringUtil.isExtension(source.getSubtables()[i].getPath(), "ttf") ||
                StringUtil.isExtension(source.getSubtables()[i].getPath(), "ttc") ||
                StringUtil.isExtension(source.getSubtables()[i].getPath(), "otf") ||
                StringUtil.isExtension(source.getSubtables()[i].getPath(), "eot") ||
                StringUtil.isExtension(source.getSubtables()[i].getPath(), "fntdata"))
            {
              // 유형 설정
              subType = source.getSubtables()[i].getPath();

              // 경로 설정
              fontFile = source.getSubtables()[i];
            }
          }
        }

        // Type이 선언되지 않은 경우 기본 Type을 적용
        if (subType == null || StringUtil.isExtension(subType, StringUtil.DEFAULT_FORMAT)) {
          // A missing or default type is treated as plain TrueType.
          subType = "ttf";
        }

        // 파일이 존재하고 Type이 ttf 형식이 아닌 경우
        if (fontFile != null &&
            !StringUtil.isExtension(subType, "ttf") &&
            !StringUtil.isExtension(subType, "ttc") &&
            !StringUtil.isExtension(subType, "otf")) {
          // EOT
          if (StringUtil.isExtension(subType, "eot") ||
              StringUtil.isExtension(subType, "fntdata"))
          {
            // EOT and fntdata become in-memory TTF bytes and replace source, so everything after
            // this sees the converted data.
            state = 1;

            // 정보 로드
            AsyncStream stream = fontFile.getData().openFontStream();
            try {
              // TTF 데이터로 변환
              ByteArrayStream ms = new ByteArrayStream();
              try {
                new FontStream(stream).writeTo(ms);
                // Closed before toByteArray so all written data is in the array.
                ms.close();
                this.source = new FontSource(0, "ttf", new ByteArrayFontSource(ms.toByteArray()));

                // 파일 경로 추출
                fontFile = source.getSubtables()[0];
              } finally {
                // Disposed even when conversion throws. The input stream is disposed by the outer
                // finally.
                ms.dispose();
              }
            } finally {
              if (stream != null) stream.dispose();
            }
          }
          // EOT가 아닌 경우 File Name 제거
          else {
            fontFile = null;
          }
        }

        // Font가 존재하지 않는 경우
        if (fontFile == null) {
          // Also reached for any other extension, whose file reference was cleared above.
          throw new FontParseException2("could not load font");
        }

        else if (this.source instanceof MaxpTable) {
          // Checked only when a file was found. The result below is still created for this branch.
          this.state = 4;
        }

        // TrueTypeFont3 타입으로 Fragment 생성
        result = new TrueTypeFont3(this.source, tableDirectory);

        // Font 정보 로드
        font = new ParseNode(fontFile, result, tableDirectory);
      }

      // 테이블 로드
      switch(state) {
        case 2:
        case 3:
        case 4: {
          if (state == 4) {
            // Uses the original input, not the source replaced during conversion.
            new TableReader(input, result, font).loadTables();
            break;
          }

          if (state == 3) {
            // FontDictionary 타입이 아닌 경우
            Row dict = ObjectUtil.cast(this.source, Row.class);
            if (dict == null) break;

            // Name Table 정보 로드
            result.setFullName(dict.getCharStrings().getName());
            result.setFullNameTable(new NameTable(dict.getSourceLabel()));
            result.setFontName(dict.getCharStrings().getName());
            result.setStyleName("Regular");

            // FontDictionary 크기 로드
            int unitsPerEm = ((Row.IntToken)dict.getCharStrings()).getValue();
            // Example: unitsPerEm 1000 and scale 144 give 1000 * 144 / 72 = 2000, and a length of
            // 2048 gives a factor of 1.024. The length is masked to unsigned 32-bit.
            double scaleFactor = ((double)(result.getMetrics().getUnitsPerEm() & 0xffffffffL)) / (unitsPerEm * dict.getCharStrings().getScale() / 72.0);

            // 모든 Glyph 로드
            for (int gi : dict.getGlyphs().getKeys()) {
              // 비트 맵 추출
              Row.ShortFields m = (Row.ShortFields)dict.getGlyphs().get(gi);

              // Glyph 생성
              FontGlyph g = new FontGlyph();

              // Bitmap 파싱
              new BitmapTracer(g, scaleFactor).traceBitmap(m);

              // The advance is divided by 4 before scaling, so an advance of 40 with a factor of
              // 1.024 gives 10.24.
              g.setOriginX(m.getAdvance() / 4.0 * scaleFactor);

              // Glyph를 추가
              int gIndex = result.addOutline(g);

              // Glyph를 Map에 설정
              result.getEncoding().setGlyphChar(gIndex, (char)m.getCharCode());
            }

            // TTF 파일 추출 후 재 로드
            ByteArrayStream ms = new ByteArrayStream();
            byte[] bytes;
            try {
              // The built font is written to bytes and parsed again, so the returned result is the
              // reloaded font, not the one assembled here.
              FontWriter.createWriter(result, ms).write();
              ms.close();
              bytes = ms.toByteArray();
            } finally {
              ms.dispose();
            }
            this.result = (TrueTypeFont3)FontProgram.fromStream(0, new ByteArrayFontSource(bytes));

            break;
          }

          // TrueTypeFont3의 Table을 로드
          this.loadTables();

          // FontDictionary 타입이 아닌 경우 Subset을 구성할 수 없음
          Row dict = ObjectUtil.cast(this.source, Row.class);
          if (dict == null) break;

          // Name Table 정보 로드
          result.setFullName(dict.getCharStrings().getName());
          result.setFullNameTable(new NameTable(dict.getSourceLabel()));
          result.setFontName(dict.getCharStrings().getName());
          boolean hadGlyfTable = result.getFontFile().getGlyfTable() != null;
                      // Set on result before the subset is taken from it.
                      result.getFontFile().setGlyfTable(new GlyphLoader(font, 0L, 0L, 0L));

          // Subset 생성
          TrueTypeFont3 subFont = (TrueTypeFont3)FontProgram.subset(0, result, new Flag2(false));

          // Custom Font 설정
          subFont.setFullName(dict.getCharStrings().getName());
          subFont.setFullNameTable(new NameTable(dict.getCharStrings().getName()));

          // 모든 Glyph 순회
          for (int gi : dict.getCharStringEntries().getKeys()) {
            // Glyph의 글꼴 데이터 추출
            Row.ShortValue m = (Row.ShortValue)dict.getCharStringEntries().get(gi);
            // The dictionary index gi is used directly as a glyph index into result.
            FontGlyph g = result.getGlyphById(gi);

            // GlyphMerger인 경우 Clone
            if (g instanceof GlyphMerger) g = ((GlyphMerger)g).copyGlyph();

            // The dictionary advance applies only when result had no glyph loader of its own.
            if (!hadGlyfTable) {
              g.setOriginX(m.getAdvance());
            }

            // Glyph 추가
            int gId = subFont.addOutline(g);

            // Glyph ID에 해당하는 Char Code 설정
            subFont.getEncoding().setGlyphChar(gId, (char)m.getCharCode());
          }

          // TTF 파일 추출 후 재 로드
          ByteArrayStream ms = new ByteArrayStream();
          byte[] bytes;
          try {
            FontWriter.createWriter(subFont, ms).write();
            ms.close();
            bytes = ms.toByteArray();
          } finally {
            ms.dispose();
          }
          // Same write-and-reload step as the bitmap branch, applied to the subset.
          this.result = (TrueTypeFont3)FontProgram.fromStream(0, new ByteArrayFontSource(bytes));
        }

        break;

        // TrueTypeFont3의 Table을 로드
        case 0:
        // Plain and converted files only need their tables read.
        case 1: {
          this.loadTables();
          break;
        }
      }
    } catch(EndOfStreamException ex) {
      // At level 1 a truncated stream is ignored and whatever result holds is returned.
      if (PlatformIds.getInstance().getLevel() != 1) {
        // The handlers below pass FontException2 through unwrapped and wrap every other
        // RuntimeException.
        throw new FontException("Unexpected font parsing exception", ex);
      }
    }
    // Exception을 Wrapping
    catch(FontException2 ex) { throw ex; }
    catch(RuntimeException ex2) { throw new FontException("Unexpected font parsing exception", ex2); }

    // Font를 반환
    return result;
  }

  /**
   * 현재 폰트에 사용 가능한 테이블을 모두 읽어 들인다.
   */
  protected void loadTables() {
    // font must already be set. State 3 never reaches this method.
    FontDataReader reader = new FontDataReader(this.font.getStreamSource());
    try {
      // 폰트 데이터의 시작 위치로 이동
      reader.seek(this.font.getStreamSource().getOffset());

      // Table Directory 로드
      tableDirectory.setExtraTable(reader.readTableDirectoryEntry());

      // 모든 Table 정보 로드
      for (int i = 0; i < (tableDirectory.getExtraTable().getStartGlyph() & 0xffff); i++) {
        // 데이터 읽기
        String tableTag = reader.readTag(4); // 4byte
        // Each directory record is 16 bytes: a 4-byte tag and three unsigned 32-bit values kept in
        // long. 12 tables take 192 bytes. The table count is masked to unsigned 16-bit.
        long checkSum = reader.readUInt32(); // 4byte
        long offset = reader.readUInt32(); // 4byte
        long length = reader.readUInt32(); // 4byte

        // 테이블 목록에 추가
        result.addGlyph(tableTag, font, checkSum, offset, length);
      }

      // 모든 Table 로드

      // 필수 테이블
      parseTable("head", tableDirectory.getHeadTable(), reader, true); // Font Header
      // Only head and maxp are required. The others may be absent or out of range without error.
      parseTable("name", tableDirectory.getNameTable(), reader, false); // Name table
      parseTable("maxp", tableDirectory.getMaxpTable(), reader, true); // Maximum profile
      parseTable("loca", tableDirectory.getLocaTable(), reader, false); // glyph data locations
      parseTable("cmap", tableDirectory.getCmapTable(), reader, false); // Character code mapping
      parseTable("hhea", tableDirectory.getHheaTable(), reader, false); // Horizontal metrics header
      parseTable("hmtx", tableDirectory.getHmtxTable(), reader, false); // Horizontal metrics
      parseTable("post", tableDirectory.getPostTable(), reader, false); // PostScript data
      parseTable("glyf", tableDirectory.getGlyfTable(), reader, false); // Glyph data
      parseTable("kern", tableDirectory.getKernTable(), reader, false); // Kerning data
      parseTable("cff", tableDirectory.getCffTable(), reader, false); // PostScript fonts data
      parseTable("cvt", tableDirectory.getCvtTable(), reader, false);
      parseTable("fpgm", tableDirectory.getFpgmTable(), reader, false);
      parseTable("prep", tableDirectory.getPrepTable(), reader, false);
      parseTable("OS/2", tableDirectory.getOs2Table(), reader, false); // Windows specific metrics

      // OpenType Layout Tables
      parseTable("GDEF", tableDirectory.getGdefTable(), reader, false);
      parseTable("GSUB", tableDirectory.getGsubTable(), reader, false);
      parseTable("GPOS", tableDirectory.getGposTable(), reader, false);

      // Name 등 필수 정보를 설정한다.
      if (result.getFontFile().getNameTable() != null) {
        // OpenType name IDs: 4 full name, 6 PostScript name, 1 family, 2 subfamily. All are
        // skipped when there is no name table.
        result.setFullName(result.getFontFile().getNameTable().getNameString(4));
        result.setFullNameTable(result.getFontFile().getNameTable().getLocalizedNames(4));
        result.setPostScriptNameTable(result.getFontFile().getNameTable().getLocalizedNames(6));
        result.setFontName(result.getFontFile().getNameTable().getNameString(1));
        result.setStyleName(result.getFontFile().getNameTable().getNameString(2));
      }
    } finally {
      // Disposed even when a required table is missing.
      reader.dispose();
    }
  }
}
