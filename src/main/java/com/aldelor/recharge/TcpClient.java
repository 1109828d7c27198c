/*
 * Sends one text request over TCP and reads back one reply that starts with its own length.
 * Callers set the content and call createSocket, which connects if needed, sends, and blocks until
 * a full reply arrives. They then read getRecieveContent and call closeSocket. The socket,
 * streams, retry counter and last reply are instance state, so one instance serves one exchange at
 * a time. run is empty, so all work happens on the calling thread.
 */
package com.aldelor.recharge;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;

public class TcpClient implements Runnable{
    private final String TAG = "TcpClient";
    private String host = null;
    private int port = 0;
    private int  sendTimes = 0 ;

    private Socket socket = null;
    private OutputStream out = null;
    private InputStream input = null;

    private String sendContent = null;
    private String recieveContent = null;

    public TcpClient()
    {
        super();
        // Host and port are copied from BrabeBexId once, at construction.
        host = BrabeBexId.SERVERIPNEW;
        port = BrabeBexId.SERVERPORTNEW;
    }

    public void setSendContent(String content)
    {
        sendContent = content;
    }

    public String getRecieveContent()
    {
        return recieveContent;
    }

    // open the socket
    public int createSocket(){
        // Stays -3 if connecting or getting the streams throws; otherwise it takes deal's result,
        // 0 or -3.
        int result = -3;
        try {
            // An existing socket is reused. A 10-second read timeout is then set, so a silent
            // server ends the receive with SocketTimeoutException.
            if (socket == null)
            {
                socket = new Socket(host, port);
                SDKDebugManager.printlni(TAG, "  Create Socket " + socket);
            }
            // set receive data timeout
            socket.setSoTimeout(10000);

            // get the reply from server
            input = socket.getInputStream();
            out = socket.getOutputStream();
            result = deal();
        }
        catch (UnknownHostException e1) {
            SDKDebugManager.printlne(TAG, " UnknownHostException");
            SDKDebugManager.printlne(TAG, e1.toString());
        } catch (IOException e) {
            SDKDebugManager.printlne(TAG, " IOException");
            SDKDebugManager.printlne(TAG, e.toString());
            e.printStackTrace();
        }

        return result;
    }

    // close socket

    public void closeSocket() {
        // Any exception is swallowed, and the remaining steps are then skipped.
        try {
            input.close();
            out.close();
            socket.close();
            // With socket set to null, the next createSocket opens a new connection.
            socket = null;
            SDKDebugManager.printlni(TAG, "  close socket: " + socket);
        }
        catch (Exception e) {
        }
    }


    @Override
    public void run() {

    }

    //处理的入口
    private int deal() {
        // Receiving is attempted only if the send returned 0.
        int result = sendData();

        if (result == 0){
            result = receiveData();
        }

        return result;
    }

    private int sendData(){

        int result = 0;

        try {
            StringBuffer contentBuffer = new StringBuffer();
            contentBuffer.append(sendContent);
            SDKDebugManager.printlni(TAG, " 发送的数据：" + sendContent);

            // getBytes encodes with the platform default charset.
            out.write(contentBuffer.toString().getBytes());
            out.flush();
        } catch (Exception e) {
            SDKDebugManager.printlne(TAG, " sendData  Exception");
            SDKDebugManager.printlne(TAG, e.toString());
            e.printStackTrace();
            result = -3;
        }

        return result;
    }


    private int send3Times()
    {
        // Each call increases sendTimes. The first two calls send and receive again through deal;
        // the third resets the counter, closes the socket and returns -1.
        int result = -1;

        sendTimes++;
        if (sendTimes < 3)
        {
            SDKDebugManager.printlni(TAG, " tcpclient sendAgain sendTimes = " + sendTimes);
            result = deal();
        }
        else
        {
            SDKDebugManager.printlni(TAG, " tcpclient receive timeout1");
            sendTimes = 0;
            closeSocket();
        }
        return result;
    }


    private int receiveData() {

        int result = 0;
        StringBuffer contentBuffer = new StringBuffer();
        try {
            Date dt = new Date();
            long startTime = dt.getTime();
            // The 35-second deadline is measured from the start of this receive.
            long hopeTime = startTime + 35000;
            SDKDebugManager.printlni(TAG, " 预计终止时间：" + hopeTime);
            while (true) {
                byte[] buffer = new byte[2048];
                int length = input.read(buffer);
                // End of stream before a full reply closes the socket and returns -3.
                if (length < 0) {
                    SDKDebugManager.printlne(TAG, " tcpclient connection closed");
                    this.closeSocket();
                    return -3;
                }
                if(length > 0){
                    contentBuffer.append(new String(buffer,0,length,"utf-8"));
                    // The first four characters give the decimal length of the whole reply, so
                    // "0042…" keeps reading until 42 characters are buffered. A non-digit prefix
                    // throws NumberFormatException.
                    if (contentBuffer.length() < 4 || contentBuffer.length() < Integer.parseInt(contentBuffer.substring(0, 4))) {
                        continue;
                    }
                    contentBuffer.toString().length();

                    SDKDebugManager.printlni(TAG, " 第一次接收到的数据：" + contentBuffer.toString());

                    String req = contentBuffer.toString();
                    recieveContent = req;

                    SDKDebugManager.printlni(TAG, " 接收到的数据：" + recieveContent);

                    break;
                }

                Date dt2 = new Date();
                long endTime = dt2.getTime();
                // This check is reached only after a zero-byte read; once past the deadline,
                // send3Times runs.
                if (hopeTime < endTime)
                {
                    SDKDebugManager.printlni(TAG, " tcpclient receive timeout1");
                    send3Times();
                }
            }

            result = 0;
        } catch (SocketTimeoutException ste) {
            SDKDebugManager.printlne(TAG, " tcpclient timeout");
            this.closeSocket();
            result = -3;
        } catch (IOException e) {
            SDKDebugManager.printlne(TAG, " IOException");
            SDKDebugManager.printlne(TAG, e.toString());
            e.printStackTrace();
            result = -3;
        }

        return result;
    }

}
