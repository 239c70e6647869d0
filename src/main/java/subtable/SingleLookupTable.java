package subtable;

import app.bytes.CharMap;
import app.bytes.CmapEntry;
import app.bytes.CmapTable;
import app.bytes.GlyphEntry;
import app.bytes.HorizontalMetrics;
import app.bytes.TableBase;
import app.font.config.BinaryReader;

public class SingleLookupTable extends CmapSubtable {

	/**
	 * Идентификаторы глифов.
	 */
	private int[] glyphIds;

	/**
	 * Первый код в последовательности.
	 */
	private long startCode;

	/**
	 * Количество кодов в последовательности
	 */
	private long glyphCount;

	public SingleLookupTable(int platformId, int encodingId, TableBase owner) {
		super(platformId, encodingId, owner);
	}

	@Override
	public CharMap buildGlyphMap(HorizontalMetrics hmtx) {
		boolean isMicrosoft = ((CmapTable) getOwner()).hasUnicodeSubtable();
		CharMap map = new CharMap(isMicrosoft);

		//Unicode кодовый диапазон для данной субтаблицы
		for (char unicode = (char) startCode; unicode <= ((startCode & 0xffffffffL) + (glyphCount & 0xffffffffL)
				& 0xffffffffL); unicode++) {
			// получение индекс глифа для данного unicode значения
			int glyphId = lookupGlyph(unicode);

			if (glyphId != 0) {
				GlyphEntry glyphEntry = hmtx.getMetrics(glyphId).duplicate();

				CmapEntry gtabEntry = new CmapEntry(unicode, glyphId, glyphEntry.glyphId & 0xffff,
						glyphEntry.flags);

				map.addSubtable(gtabEntry);
				if (gtabEntry.getGlyphIndex() == 0) {
					map.setSubtable(gtabEntry);
				}
			}

			// char не может превысить '\uffff': без выхода цикл не завершится
			if (unicode == '\uffff') {
				break;
			}
		}

		return map;
	}

	@Override
	public void read(BinaryReader reader) {
		// format
		reader.readLong();

		// length
		reader.readLong();

		startCode = reader.readLong();
		glyphCount = reader.readLong(); // 使用它来新建长度为该值的数组，并读取相应数量的short

		// количество не может превышать число short, оставшихся в потоке
		long available = (reader.getInput().length() - reader.getInput().getPosition()) / 2;
		glyphCount = Math.min(glyphCount & 0xffffffffL, Math.max(available, 0L));

		glyphIds = new int[(int) glyphCount];
		for (int i = 0; i < (glyphCount & 0xffffffffL); i++) {
			glyphIds[i] = reader.readUnsignedShort();
		}

		// читаем обычные данные
		super.read(reader);
	}

	/**
	 * Ищет индекс глифа для данного кода unicode значения.
	 * Возвращает 0 по умолчанию, если запрошенного глифа нет в данной таблице
	 */
	public int lookupGlyph(char unicodeValue) {
		if ((unicodeValue >= (startCode & 0xffffffffL))
				&& (unicodeValue < ((startCode & 0xffffffffL) + (glyphCount & 0xffffffffL) & 0xffffffffL))) {
			int offset = (int) (unicodeValue - (startCode & 0xffffffffL));

			return glyphIds[offset] & 0xffff;
		}

		return 0;
	}
}
