/*
 * Keeps one lesson's answer totals and a ring buffer of its last 100 answers, and computes ratings
 * on a 0 to 5 scale from that buffer. Slot 0 holds the next write position, 1 to 100. Slots 1 to
 * 100 hold 1 for a good answer, 0 for a bad one and 2 for a slot never written. SetGood and SetBad
 * write at the current position and then advance it. The buffer can be saved and restored as bytes
 * or JSON, and a restore replaces it only when the incoming buffer holds more good answers.
 */
package com.braladex.polyglotadvanced.engine;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonInfoData {

	private static final int RATING_ANSWERS = 100;
    private static final int WITHOUT_NORMALIZING = 1;
    /**
     * Integer division rounds the good count down to a multiple of the normalizer, so stars move
     * in steps of 0.5 and the plain rating in steps of 0.1.
     */
    private static final int RATING_NORMALIZER = 2;
    private static final int RATING_STARS_NORMALIZER = 10;

	// Идентификатор урока
	public int Id;

	// Статус урока: закрыт/открыт/заочен и т.п.
	public int Status;

	// Статистика правильных ответов во всех тренировках
	public int TotalGood;
	// и ошибочных ответов
	public int TotalBad;
	
	// статистическая сумма правильных ответов	
	public double RatingSummary;
	
	
	// бинарный буфер порядка правильных\ошибочных ответов
	// Первый байт - указатель на  текущую позицию (от 1)
	private byte[] buffer;
    /**
     * Mirrors buffer[0]; IncPosition and both restore paths keep the two in step.
     */
    private byte position;
	
	/**
	 * Also used as the bad and good markers stored in the buffer slots.
	 */
	public final static int LOCKED = 0;
	public final static int UNLOCKED = 1; 
	
	
	public LessonInfoData()
	{
	    position = 1;
		buffer = new byte[RATING_ANSWERS + 1];
        buffer[0] = position;
	    // Slots start at 2, which counts as neither good nor bad, so a new lesson rates 0.
	    for ( int i = 1; i <= RATING_ANSWERS; i++ )
			buffer[i] = 2;
	}

    public float GetRating() {
        return GetInternalRating(RATING_NORMALIZER) * 5f;
    }

    public float GetRatingStars() {
        return GetInternalRating(RATING_STARS_NORMALIZER) * 5f;
    }

    /**
     * With 47 good answers, normalizer 10 gives 40 / 100 = 0.4, or 2.0 stars. Normalizer 2 gives
     * 46 / 100 = 0.46, or a rating of 2.3.
     */
    private float GetInternalRating( int normalizer ) {
	    int n = 0;
        for ( int i = 1; i <= RATING_ANSWERS; i++ )
            if ( buffer[ i ] == UNLOCKED )
                n++;

        return ((float)(n / normalizer * normalizer)) / (float)RATING_ANSWERS;
    }
	
	public void SetGood() {
        buffer[position] = UNLOCKED;
        IncPosition();
        TotalGood += 1;
        // Adds the unrounded share of good answers after this one is recorded, e.g. 30 good adds
        // 0.30. A bad answer subtracts 1, floored at 0.
        RatingSummary += GetInternalRating(WITHOUT_NORMALIZING);
	}
	
	public void SetBad() {
        buffer[position] = LOCKED;
        IncPosition();
        TotalBad += 1;
        RatingSummary -= 1.0;
        if (RatingSummary < 0) RatingSummary = 0;
	}
	
	/**
	 * Returns the live array, so changes made by the caller change the rating.
	 */
	public byte[] GetRatingBuffer() {
		return buffer;
	}
	
	/**
	 * Only the length is checked; position is taken from slot 0 as given.
	 */
	public void SetRatingBuffer( byte[] buffer ) throws Exception {
		if ( buffer.length != RATING_ANSWERS + 1 )
			throw new Exception( "Неверный размер буфера рейтинга " + buffer.length );
		this.buffer = buffer;
        position = buffer[0];
	}
	
	public boolean RestoreRatingBuffer( byte[] newBuffer ) throws Exception {
		if ( newBuffer.length != RATING_ANSWERS + 1 )
			throw new Exception( "Неверный размер буфера рейтинга " + newBuffer.length );
		
		// сколько было хороших в буфере телефона
        int oldGoodItems = 0;
        for ( int i = 1; i <= RATING_ANSWERS; i++ )
            if ( buffer[ i ] == UNLOCKED )
                oldGoodItems++;

        // сколько хороших в новом буфере
        int newGoodItems = 0;
        for ( int i = 1; i <= RATING_ANSWERS; i++ )
            if ( newBuffer[ i ] == UNLOCKED )
                newGoodItems++;

        // проверяем, если здесь больше хороших результатов, то
        // обновляем
        if ( newGoodItems <= oldGoodItems )
			return false;
		
		this.buffer = newBuffer;
        // this.buffer is already newBuffer here, so position is read from the new buffer.
        position = buffer[0];
		return true;
	}
	
	public JSONObject GetRatingBufferAsJson() throws JSONException {
	    StringBuilder sb = new StringBuilder();
	    // Slot values are single digits 0 to 2, so each slot becomes exactly one character, which
	    // RestoreRatingBufferFromJson relies on.
	    for ( int i = 1; i <= RATING_ANSWERS; i++ )
	        sb.append( buffer[i] );

        JSONObject json = new JSONObject();
        json.put( "pos", position );
        json.put( "buf", sb.toString() );

        return json;
	}
	
	public boolean RestoreRatingBufferFromJson( JSONObject json ) throws Exception {
	    byte[] b = new byte[RATING_ANSWERS + 1];
	    String buf = json.getString( "buf" );
	    // Masking keeps the low byte; positions 1 to 100 pass through unchanged.
	    b[0] = (byte) (json.getInt("pos") & 0xFF);
        for ( int i = 0; i < RATING_ANSWERS; i++ ) {
            int next = i + 1;
            // Each character is parsed as one slot; a "buf" shorter than 100 characters makes
            // substring throw.
            b[next] = Byte.valueOf(buf.substring( i, next ));
        }

        return RestoreRatingBuffer(b);
    }

    /**
     * Wraps from 100 back to 1, never to 0, so an answer never overwrites slot 0, and 100 stays
     * well inside the byte range.
     */
    private void IncPosition() {
        position++;
        if ( position > RATING_ANSWERS ) position = 1;
        buffer[0] = position;
    }

}
