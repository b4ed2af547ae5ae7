/*
 * Runs the embedded HTTP server. It reads the last used port from .maldives.ini in the shake
 * directory and binds a ServerSocket, retrying on a random port from 18809 to 28808 after each
 * failure. It saves the bound port back to the file, then starts one ClientHandler thread per
 * accepted client. The running, stopped and port flags are public static state; stopped is checked
 * only between bind attempts and between accepts.
 */
package com.tormefen.kr.launcher.server;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.Random;

/**
 * 서버 스레드 (ServerSocket 생성 및 ClientHandler 생성 요청 역할 담당)
 */
public final class ServerThread extends Thread {
	
	/** 서버 시작 여부 플래그 */
	public static boolean running = false;
	
	/** 서버 종료 여부 플래그 */
	public static boolean stopped = false;

	/** ServerSocket 생성 포트번호 */
	public static int port = 18809;
	
	private ServerSocket serverSocket = null;
	
	/**
	 * 마지막으로 ServerSocket에 등록한 포트 번호를 설정 파일에서 읽는다.
	 */
	private static int loadPort() {
		// Stays 18809 when the file is missing or unreadable; a non-numeric value throws
		// NumberFormatException, which escapes to run's outer catch.
		int savedPort = 18809;
		
		final Properties properties = new Properties();
		
		try (final FileInputStream in = new FileInputStream(
					ServerConfig.shakeDirectory 
						+ "/.maldives.ini")) {
			properties.load(in);
			savedPort = Integer.parseInt(properties.getProperty(
					"port", String.valueOf(18809)));
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		return savedPort;
	}
	
	/**
	 * ServerSocket의 실행을 종료한다.
	 * 
	 * @param serverSocket 종료할 ServerSocket 객체 
	 */
	private static void closeServerSocket(
			final Object serverSocket
	) {
		if ((serverSocket != null) && (serverSocket instanceof ServerSocket)) {
			try {
				((ServerSocket)serverSocket).close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/** 
	 * @see java.lang.Thread#run()
     */
	public void run() { 
		Socket clientSocket = null;
	
		try {
			ServerThread.port = ServerThread.loadPort();
			
			while (!stopped) {
				try {
					serverSocket = new ServerSocket(ServerThread.port);
					
					if ((serverSocket != null) && !serverSocket.isClosed()) {
						ServerThread.running = true;
						
						final Properties properties = new Properties();
						
						try (final FileOutputStream out = new FileOutputStream(
									ServerConfig.shakeDirectory
										+ "/.maldives.ini")) {
							properties.setProperty("port", String.valueOf(ServerThread.port));
							properties.store(out, "configuration");
						} catch (FileNotFoundException ex) {
							ex.printStackTrace();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						
						Log.i("devuser", "SERVER START : " 
								+ Integer.toString(serverSocket.getLocalPort()));
					}
					// One successful bind ends this loop; the saved port is reused on the next
					// start.
					break;
				} catch (Exception ex) {
					ex.printStackTrace();
					
					// nextInt(10000) yields 0 to 9999, so retries use ports 18809 to 28808, each
					// after a 1 ms sleep, until a bind succeeds or stopped is set.
					ServerThread.port = (18809 + new Random().nextInt(10000));
					
					sleep(1);
				}
			}
			
			while (!stopped) {
				clientSocket = serverSocket.accept();
				
				if ((serverSocket != null) 
						&&  !serverSocket.isClosed()
							&&  (clientSocket != null) && !clientSocket.isClosed()) 
				{
					// The handler owns and closes the client socket, so this loop returns straight
					// to accept.
					new ClientHandler(clientSocket).start();
				} else
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			ServerThread.closeServerSocket(serverSocket);
		}
	}
}
