package subtable;

import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.ObjectChecks;
import app.bytes.CharMap;
import app.bytes.CmapEntry;
import app.bytes.CmapTable;
import app.bytes.GlyphEntry;
import app.bytes.HorizontalMetrics;
import app.bytes.TableBase;
import app.collections2.HashTable;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.font.config.BinaryReader;

public class MultiLookupTable extends CmapSubtable {
	/**
	 * Точка отсчета для glyphIndexes
	 */
	private long baseOffset;

	/**
	 * Массив идентификаторов глифов; анализируется после enumerators
	 */
	private int[] glyphIndexes;

	/**
	 * Группы кодов (подзаголовки)
	 */
	private Enumerator[] enumerators;

	/**
	 * Массив классов для супергрупп
	 */
	private int[] byteClasses = new int[256];

	static {
		TypeUtil.register(Enumerator.class, new LookupFactory());
	}

	public MultiLookupTable(int platformId, int encodingId, TableBase owner) {
		super(platformId, encodingId, owner);
	}

	@Override
	public CharMap buildGlyphMap(HorizontalMetrics hmtx) {
		boolean isMicrosoft = ((CmapTable) getOwner()).hasUnicodeSubtable();
		CharMap map = new CharMap(isMicrosoft);

		for (char i = '\u0000';; i = (char) (i + 1)) {
			//Получение индекс глифа для данного unicode значения
			final int glyphId = lookupGlyph(i);
			if (glyphId > 0) {
				GlyphEntry glyphEntry = hmtx.getMetrics(glyphId).duplicate();

				CmapEntry gtabEntry = new CmapEntry(i, glyphId, glyphEntry.glyphId & 0xffff,
						glyphEntry.flags);

				map.addSubtable(gtabEntry);
				if (gtabEntry.getGlyphIndex() == 0) {
					map.setSubtable(gtabEntry);
				}
			}

			if (i >= '\uffff') {
				break;
			}
		}

		return map;
	}

	@Override
	public void read(BinaryReader ttf) {
		//format
		ttf.readUnsignedShort();

		//length
		ttf.readUnsignedShort();

		// множество различных ключей подзаголовков
		HashTable counters = new HashTable();

		for (int i = 0; i < 256; i++) {
			byteClasses[i] = 0xffff & ttf.readUnsignedShort();
			counters.put(byteClasses[i], null);
		}

		// массив групп по числу различных ключей
		enumerators = (Enumerator[]) DynamicArray
				.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(Enumerator.class),
						counters.size()));

		baseOffset = ttf.getInput().length() - 1;

		// Находим минимальное смещение
		long maxOffset = 0;
		for (int i = 0; i < enumerators.length; i++) {
			enumerators[i] = new Enumerator();

			enumerators[i].rangeStart = ttf.readUnsignedShort();
			enumerators[i].rangeLength = ttf.readUnsignedShort();
			enumerators[i].glyphOffset = ttf.readShort();
			enumerators[i].auxCount = ttf.readUnsignedShort();
			enumerators[i].dataOffset = ttf.getInput().getPosition() - 2;

			final long rangeOffset = enumerators[i].dataOffset + (enumerators[i].auxCount & 0xffff);
			final long rangeEnd = enumerators[i].dataOffset + (enumerators[i].auxCount & 0xffff)
					+ ((enumerators[i].rangeLength & 0xffff) << 1);

			if (rangeOffset<baseOffset) {
				baseOffset = rangeOffset;
			}

			if (rangeEnd>maxOffset) {
				maxOffset = rangeEnd;
			}
		}

		glyphIndexes = new int[(int) ((maxOffset - baseOffset) / 2)];

		ttf.getInput().seek(baseOffset, 0);
		for (long i = 0; i < glyphIndexes.length; i++) {
			glyphIndexes[(int) i] = ttf.readUnsignedShort();
		}

		// читаем обычные данные
		super.read(ttf);
	}

	/**
	 * Индекс глифа для данного unicode значения из субтаблицы
	 */
	public int lookupGlyph(char ch) {
		byte[] x = ByteConverter.shortToBytes((short) ch);
		if (!isNotUnicode()) {
			x = encodeChar(ch);
		}

		int byte1 = (int) x[0];
		int byte2 = 0;

		//Для любого байта, у которого есть класс,
		//возьмите второй байт для поиска
		if (x.length > 1) {
			byte2 = (byteClasses[byte1 & 0xff] / 8);
			if (byte2 != 0) {
				byte1 = (int) x[1];
			}
		}

		Enumerator enumerator = enumerators[byte2].duplicate();

		//проверка на выход за пределы диапазона
		if ((enumerator.rangeStart & 0xffff) <= (byte1 & 0xff)
				&& (((byte1 & 0xff) < (enumerator.rangeStart & 0xffff)
						+ (enumerator.rangeLength & 0xffff)))) {

			int gIndex = (glyphIndexes[(int) (((enumerator.dataOffset
					+ (enumerator.auxCount & 0xffff)) - baseOffset) / 2
					+ ((byte1 & 0xff) - (enumerator.rangeStart & 0xffff)))]
							& 0xffff);

			if (gIndex != 0) {
				gIndex += enumerator.glyphOffset;

				//применяем модуль, т.к. сумма может превышать 65536(2^16)
				gIndex %= 65536;
			}

			return gIndex;
		}

		return 0;
	}

	static class Enumerator extends ValueBase<Enumerator> {
		/**
		 * Первый код в диапазоне.
		 */
		public int rangeStart;

		/**
		 * Количество кодов в диапазоне.
		 */
		public int rangeLength;

		/**
		 * Величина, прибавляемая к индексу глифа.
		 */
		public short glyphOffset;

		/**
		 * Смещение в glyphIndexes относительно dataOffset.
		 */
		public int auxCount;

		/**
		 * Позиция поля auxCount в потоке, от которой auxCount и отсчитывается.
		 */
		public long dataOffset;

		private void copyTo(final Enumerator target) {
			target.rangeStart = rangeStart;
			target.rangeLength = rangeLength;
			target.glyphOffset = glyphOffset;
			target.auxCount = auxCount;
			target.dataOffset = dataOffset;
		}

		@Override
		public void accept(final Object target) {
			copyTo((Enumerator) target);
		}

		@Override
		public Object clone() {
			return duplicate();
		}

		@Override
		public boolean equals(final Object other) {
			if (ObjectChecks.referenceEquals(null, other)) {
				return false;
			}

			if (ObjectChecks.referenceEquals(this, other)) {
				return true;
			}

			if (!(other instanceof Enumerator)) {
				return false;
			} else {
				final Enumerator entry = (Enumerator) other;

				return ((entry.rangeStart == this.rangeStart) && //
						(entry.rangeLength == this.rangeLength) && //
						(entry.glyphOffset == this.glyphOffset) && //
						(entry.dataOffset == this.dataOffset) && //
						(entry.auxCount == this.auxCount));
			}
		}

		@Override
		public Object copy() {
			return duplicate();
		}

		public final Enumerator duplicate() {
			final Enumerator copy = new Enumerator();
			copyTo(copy);
			return copy;
		}

	}
}
