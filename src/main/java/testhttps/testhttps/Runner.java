/*
 * Compares the SHA-256 digests of a nested jar entry read from two outer jar files, then writes
 * the first digest and a match verdict to a text file. main opens both archives and their entry
 * streams and passes them to process. It closes the archives in finally, even when hashing fails.
 * process hashes each stream in turn into lowercase hex and compares the two strings.
 */
package testhttps.testhttps;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Runner {

	public static void main(String[] args) throws IOException {
		JarFile jarFile = new JarFile("./fBrakeDesktopGeneral.jar");
		JarEntry jarEntry = jarFile.getJarEntry("core-0.07-shaded-ob.jar");
        
        
        JarFile jarFile2 = new JarFile("./Checksum.jar");
        JarEntry jarEntry2 = jarFile2.getJarEntry("core-0.07-shaded-ob.jar");
        
        
		InputStream is = jarFile.getInputStream(jarEntry);
        InputStream is2 = jarFile2.getInputStream(jarEntry2);
        
		try {
			process(is, is2);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			
		} finally {
			// Closing each JarFile also closes the entry stream opened from it.
			jarFile.close();
			jarFile2.close();
		}
	}
	
	
	private static void process(InputStream in, InputStream in2) throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		StringBuilder sb = new StringBuilder();
        byte[] dataBytes = new byte[1024];
        int nread = 0; 
         
        // The last read may fill fewer than 1024 bytes, so only the first nread bytes are hashed.
        while ((nread = in.read(dataBytes)) != -1) {
          md.update(dataBytes, 0, nread);
        }
        
        byte[] mdbytes = md.digest();
         
        //convert the bytes to hex format
        
        for (int i = 0; i < mdbytes.length; i++) {
          // Masking with 0xff turns a negative byte such as -1 into 255. Adding 0x100 forces three
          // hex digits, so 10 becomes "10a" and is cut to "0a", keeping two digits per byte.
          sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        // A fresh instance makes the second hash start from an empty state.
        md = MessageDigest.getInstance("SHA-256");
        System.out.println("Checksum: " + sb);
        
        //INPUT 2 //INPUT 2 //INPUT 2 //INPUT 2 //INPUT 2 //INPUT 2 //INPUT 2 //
        
        StringBuilder sb2 = new StringBuilder();
        dataBytes = new byte[1024];
        nread = 0; 
         
        while ((nread = in2.read(dataBytes)) != -1) {
          md.update(dataBytes, 0, nread);
        }
        
        mdbytes = md.digest();
         
        //convert the bytes to hex format
        
        for (int i = 0; i < mdbytes.length; i++) {
          sb2.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        
        
        //ESCRIBIR:
        BufferedWriter writer = new BufferedWriter(new FileWriter("Checksum.txt"));
        // Only the first stream's checksum is written; the second is used just for comparison.
        writer.write("Checksum: " + sb.toString());
        
        if(sb.toString().equals(sb2.toString())){
        	writer.write("\nCHECKSUM CORRECTO");
        }else writer.write("\nCHECKSUM INCORRECTO");
        
        // close flushes the buffered text to the file.
        writer.close();
	}

    
}
