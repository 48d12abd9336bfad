/*
 * Holds a two-level catalog of volumes that contain chapters, and turns it into bytes and back
 * using DataOutputStream and DataInputStream. Each builder fills one instance, and build() returns
 * that same instance, so later builder calls still change it. toByteArray writes counts and fields
 * in a fixed order, and parseFrom reads them in exactly that order. A change to one of them must
 * be made to the other, or stored bytes no longer read back.
 */
package com.solviro.reader.vo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A book's catalog: volumes, each with its chapters. Messages stay mutable after build(), and the
 * lists they return are their own, so callers may edit them in place before toByteArray().
 */
public class ChapterProto {

	private final List<Volume> volumes = new ArrayList<Volume>();

	public static Builder newBuilder() {
		return new Builder();
	}

	/** An empty or unreadable array gives an empty catalog. */
	public static ChapterProto parseFrom(byte[] bytes) {
		ChapterProto proto = new ChapterProto();
		if (bytes == null || bytes.length == 0) {
			return proto;
		}
		// A short or cut array throws EOFException partway through; the clear below then drops the
		// volumes read so far, so the result is never half filled. Extra bytes after the last
		// volume are not read and cause no error.
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			// A negative count makes the loop run zero times; a count larger than the data reads
			// until the bytes run out, and the catalog then comes back empty.
			int volumeCount = in.readInt();
			for (int v = 0; v < volumeCount; v++) {
				Volume volume = new Volume();
				volume.volumeId = in.readInt();
				volume.title = readString(in);
				int chapterCount = in.readInt();
				for (int c = 0; c < chapterCount; c++) {
					Chapter chapter = new Chapter();
					chapter.chapterId = in.readInt();
					chapter.name = readString(in);
					chapter.free = in.readBoolean();
					chapter.extName = readString(in);
					chapter.type = in.readInt();
					chapter.hongBao = in.readInt();
					chapter.showTime = readString(in);
					volume.chapters.add(chapter);
				}
				proto.volumes.add(volume);
			}
		} catch (IOException e) {
			e.printStackTrace();
			proto.volumes.clear();
		}
		return proto;
	}

	public byte[] toByteArray() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// Example: one volume with id 7, a null title and no chapters writes 13 bytes: the
			// count 1 (4 bytes), the id 7 (4), the false null flag (1), and the chapter count 0
			// (4).
			out.writeInt(volumes.size());
			for (Volume volume : volumes) {
				out.writeInt(volume.volumeId);
				writeString(out, volume.title);
				out.writeInt(volume.chapters.size());
				for (Chapter chapter : volume.chapters) {
					out.writeInt(chapter.chapterId);
					writeString(out, chapter.name);
					out.writeBoolean(chapter.free);
					writeString(out, chapter.extName);
					out.writeInt(chapter.type);
					out.writeInt(chapter.hongBao);
					writeString(out, chapter.showTime);
				}
			}
			out.flush();
		} catch (IOException e) {
			// writeUTF fails on a string whose encoded form exceeds 65535 bytes; that failure
			// surfaces here as an unchecked exception instead of a partial array.
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/**
	 * Each string is written as a presence flag, followed, when present, by modified UTF-8 with a
	 * two-byte length, so a null field reads back as null.
	 */
	private static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeBoolean(s != null);
		if (s != null) {
			out.writeUTF(s);
		}
	}

	/**
	 * Mirrors writeString: a false flag means null, and no further bytes are read for that field.
	 */
	private static String readString(DataInputStream in) throws IOException {
		return in.readBoolean() ? in.readUTF() : null;
	}

	public int getVolumeCount() {
		return volumes.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to getVolumeCount() - 1.
	 */
	public Volume getVolume(int index) {
		return volumes.get(index);
	}

	public List<Volume> getVolumeList() {
		return volumes;
	}

	/** Empty for a catalog without volumes. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Volume v : volumes) {
			sb.append(v).append('\n');
		}
		return sb.toString();
	}

	public static class Builder {
		private final ChapterProto proto = new ChapterProto();

		/**
		 * The volume is stored by reference, so changing it after adding it also changes the
		 * catalog.
		 */
		public Builder addVolume(Volume volume) {
			proto.volumes.add(volume);
			return this;
		}

		/**
		 * Returns the builder's own instance, not a copy, so calling build twice gives the same
		 * object.
		 */
		public ChapterProto build() {
			return proto;
		}
	}

	/**
	 * One volume: an id, a title that may be null, and its chapters in order. Only the title has a
	 * setter; the id comes from the builder or the parser.
	 */
	public static class Volume {
		private int volumeId;
		private String title;
		private final List<Chapter> chapters = new ArrayList<Chapter>();

		public static Builder newBuilder() {
			return new Builder();
		}

		public int getVolumeId() {
			return volumeId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getChapterCount() {
			return chapters.size();
		}

		public Chapter getChapter(int index) {
			return chapters.get(index);
		}

		public List<Chapter> getChapterList() {
			return chapters;
		}

		@Override
		public String toString() {
			// The chapter list is printed through Chapter.toString, as id:name entries.
			return "volume " + volumeId + " " + title + " " + chapters;
		}

		public static class Builder {
			private final Volume volume = new Volume();

			public Builder setVolumeId(int volumeId) {
				volume.volumeId = volumeId;
				return this;
			}

			public Builder setTitle(String title) {
				volume.title = title;
				return this;
			}

			public Builder addChapter(Chapter chapter) {
				volume.chapters.add(chapter);
				return this;
			}

			/**
			 * Builds the chapter first; the chapter added is the builder's own instance, so it
			 * stays shared with that builder.
			 */
			public Builder addChapter(Chapter.Builder chapter) {
				return addChapter(chapter.build());
			}

			public Volume build() {
				return volume;
			}
		}
	}

	/**
	 * One chapter entry. toByteArray writes these fields in declaration order, and parseFrom
	 * expects that order. name, extName and showTime may be null.
	 */
	public static class Chapter {
		private int chapterId;
		private String name;
		private boolean free;
		private String extName;
		private int type;
		private int hongBao;
		private String showTime;

		public static Builder newBuilder() {
			return new Builder();
		}

		public int getChapterId() {
			return chapterId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean getFree() {
			return free;
		}

		public void setFree(boolean free) {
			this.free = free;
		}

		public String getExtName() {
			return extName;
		}

		public void setExtName(String extName) {
			this.extName = extName;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getHongBao() {
			return hongBao;
		}

		public String getShowTime() {
			return showTime;
		}

		@Override
		public String toString() {
			// Only the id and name appear, so two chapters that differ in other fields print
			// alike.
			return chapterId + ":" + name;
		}

		public static class Builder {
			private final Chapter chapter = new Chapter();

			public Builder setChapterId(int chapterId) {
				chapter.chapterId = chapterId;
				return this;
			}

			public Builder setName(String name) {
				chapter.name = name;
				return this;
			}

			public Builder setFree(boolean free) {
				chapter.free = free;
				return this;
			}

			public Builder setExtName(String extName) {
				chapter.extName = extName;
				return this;
			}

			public Builder setType(int type) {
				chapter.type = type;
				return this;
			}

			public Builder setHongBao(int hongBao) {
				chapter.hongBao = hongBao;
				return this;
			}

			public Builder setShowTime(String showTime) {
				chapter.showTime = showTime;
				return this;
			}

			public Chapter build() {
				return chapter;
			}
		}
	}
}
