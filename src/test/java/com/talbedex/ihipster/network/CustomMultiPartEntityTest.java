/*
 * Writes a multipart entity holding a 50000-byte file to memory and checks its progress listener.
 * The listener must be called more than once, each count must be larger than the one before, and
 * the last must equal both the bytes written and getContentLength(). So the counts cover the whole
 * body, boundaries and part headers included.
 */
package com.talbedex.ihipster.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.FileBody;
import org.junit.Test;

public class CustomMultiPartEntityTest {

	@Test
	public void writingReportsTheRunningCountUpToTheWholeLength() throws Exception {
		File file = File.createTempFile("upload", ".jpg");
		file.deleteOnExit();
		// Zeros will do, since only the length matters.
		Files.write(file.toPath(), new byte[50000]);
		final List<Long> counts = new ArrayList<Long>();
		CustomMultiPartEntity entity = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
			public void transferred(long num) {
				counts.add(num);
			}
		});
		entity.addPart("uploadedfile", new FileBody(file));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		entity.writeTo(out);

		assertTrue(counts.size() > 1);
		for (int i = 1; i < counts.size(); i++) {
			assertTrue(counts.get(i) > counts.get(i - 1));
		}
		assertEquals(out.size(), (long) counts.get(counts.size() - 1));
		assertEquals(entity.getContentLength(), (long) counts.get(counts.size() - 1));
	}
}
