/*
 * Fixed-size Photo for tests. A type letter picks a preset size: 'q' 500x500, 'n' 600x800, 'w'
 * 800x600, and any other letter 0x0. The other constructor takes the size directly, and every
 * instance reports the same URL.
 */
package com.talvenix.social.test;

import com.talvenix.social.Photo;

public class TestPhoto extends Photo {
	private float width;
	private float height;

	public TestPhoto(char type) {		super(null);
		switch (type) {
		case 'q':
			width = 500;
			height = 500;
			break;
		case 'n':
			width = 600;
			height = 800;
			break;
		case 'w':
			width = 800;
			height =600;
			break;
		}
	}

	public TestPhoto(int width, int height) {		super(null);
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth() {
		return (int) width;
	}

	@Override
	public int getHeight() {
		return (int) height;
	}

	@Override
	public String getUrl() {
		return "http://photos.example/images/test.png";
	}
}
