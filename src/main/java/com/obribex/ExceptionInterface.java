/*
 * Declares four methods; one returns Files, one takes a path.
 */
package com.obribex;

import java.io.File;

public interface ExceptionInterface {
	public void sel();
	public void rel();
	public File[] gef();
	public void rl(String pathName);

}
