package com.dorbedex.umengsocial.entity;

/**
 * Reply of the Facebook and Twitter logins: the signed-in user.
 */
public class LoginOutlandEntity extends LoginUserEntity {
}
